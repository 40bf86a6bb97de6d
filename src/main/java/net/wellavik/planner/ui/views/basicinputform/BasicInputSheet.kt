/*
 * A bottom sheet for typing a single name, either for a new entity or for an existing one, with an
 * optional remove row behind a confirmation dialog. create() puts all inputs into plain fields of
 * a fresh instance. onViewCreated wires the header, remove row, sheet callbacks and connection
 * error view, then observes the view model's view state. onResume fills the input field. A
 * FormResult in Content dismisses the sheet and reaches entityResultListener. FormError cases
 * dismiss the sheet and call cancelListener, and any other error is shown inline.
 */
package net.wellavik.planner.ui.views.basicinputform

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.accessibility.extensions.isAccessibilityEnabled
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.ui.StringIds
import net.wellavik.planner.ui.StyleRes
import net.wellavik.planner.ui.databinding.BasicInputFormBinding

class BasicInputSheet : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a safe call and
     * does nothing while no view exists.
     */
    private var binding: BasicInputFormBinding? = null

    /**
     * Null means adding a new entity and non-null means editing. This decides which view model
     * call the end action makes.
     */
    private var selectedEntity: Entity? = null

    /**
     * This sheet calls onCleared on it in onDestroy.
     */
    private var viewModel: BasicInputFormView? = null

    /**
     * Called with true only for ErrorResponse.NoInternet and false for other inline errors. When
     * it is null, the message shown is empty.
     */
    private var errorMessageProvider: ((isConnectionError: Boolean) -> String)? = null

    private var entityResultListener: ((formResult: FormResult) -> Unit)? = null

    private var cancelListener: (() -> Unit)? = null

    private var title: String? = null

    private var hintText: String? = null

    /**
     * Stays 0 unless create() sets it. create() defaults it to text with sentence capitalisation.
     */
    private var inputType: Int = 0

    private var removeEnabled: Boolean = false

    /**
     * This and the next four are optional string resource ids. Missing remove texts become empty,
     * and missing dialog texts fall back to StringIds.defaultDialogText.
     */
    private var removeTitleRes: Int? = null

    private var removeMessageRes: Int? = null

    private var dialogTitleRes: Int? = null

    private var dialogMessageRes: Int? = null

    private var dialogButtonRes: Int? = null

    // Enables the confirm action only while the typed name is valid
    private val textWatcher: (String) -> Unit = { value ->
        binding?.header?.setEndActionEnabled(
            viewModel?.validateEntityName(value) == true
        )
    }

    private fun hideKeyboard() {
        // Does nothing once the fragment has no context.
        context?.hideKeyboard(binding?.inputField)
    }

    companion object {

        fun create(
            selectedEntity: Entity?,
            viewModel: BasicInputFormView?,
            errorMessageProvider: ((Boolean) -> String)?,
            entityResultListener: ((formResult: FormResult) -> Unit)?,
            cancelListener: (() -> Unit)?,
            titleText: String,
            hintText: String,
            inputType: Int = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
            removeEnabled: Boolean,
            removeTitleRes: Int? = null,
            removeMessageRes: Int? = null,
            dialogTitleRes: Int? = null,
            dialogMessageRes: Int? = null,
            dialogButtonRes: Int? = null
        ) = BasicInputSheet().apply {
            this.selectedEntity = selectedEntity
            this.viewModel = viewModel
            this.errorMessageProvider = errorMessageProvider
            this.entityResultListener = entityResultListener
            this.cancelListener = cancelListener
            this.title = titleText
            this.hintText = hintText
            this.inputType = inputType
            this.removeEnabled = removeEnabled
            this.removeTitleRes = removeTitleRes
            this.removeMessageRes = removeMessageRes
            this.dialogTitleRes = dialogTitleRes
            this.dialogMessageRes = dialogMessageRes
            this.dialogButtonRes = dialogButtonRes
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment only applies setStyle if it is called before its dialog is created, which
        // is why this happens in onCreate.
        setStyle(STYLE_NORMAL, StyleRes.bottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is not attached to the container here, because the fragment machinery adds
        // the returned root itself.
        return BasicInputFormBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroy() {
        // The view model is cleared while the fragment is still valid, before the superclass
        // finishes destruction.
        viewModel?.onCleared()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        // The keyboard is hidden before pausing, while the binding still exists.
        hideKeyboard()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the field text is reset to the selected entity's name each
        // time the sheet resumes.
        bindInputField()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Actions are bound only when a binding exists. State observation is started either way.
        binding?.let {
            bindActions(binding = it)
        }
        observeViewState()
    }

    private fun bindInputField() {
        binding?.inputField?.apply {
            setTopLabel(hintText)
            setPlaceHolder(hintText)
            // When adding, the name is null.
            setText(text = selectedEntity?.name)
            setOnTextChanged(textWatcher)
            setInputType(inputType)
            context?.let { context ->
                if (!context.isAccessibilityEnabled()) {
                    requestFocus()
                }
            }
        }
    }

    private fun bindRemoveAction(binding: BasicInputFormBinding) = with(binding) {
        // A null resource id leaves the text empty.
        lnkRemoveActionTitle.text = removeTitleRes?.let { getString(it) } ?: ""
        tvRemoveActionMessage.text = removeMessageRes?.let { getString(it) } ?: ""
        // The row is visible only when removeEnabled is true, but its click listener is set either
        // way.
        llRemoveAction.visibleOrGone(removeEnabled)
        llRemoveAction.setOnClickListener {
            hideKeyboard()
            // buildAlertDialog may return null, and in that case nothing is shown.
            context?.buildAlertDialog(
                dialogTitleRes ?: StringIds.defaultDialogText,
                dialogMessageRes ?: StringIds.defaultDialogText,
                buttonNegative = DialogButton(
                    textId = StringIds.cancel,
                    listener = DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }
                ),
                buttonPositive = DialogButton(
                    textId = dialogButtonRes ?: StringIds.defaultDialogText,
                    listener = DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        // After confirmation, showErrorMessage is called with the entity id. In
                        // add mode there is no entity, so the positive button only closes the
                        // dialog.
                        selectedEntity?.let {
                            viewModel?.showErrorMessage(it.id)
                        }
                    }
                )
            )?.show()
        }
    }

    private fun bindActions(binding: BasicInputFormBinding) {
        // Adjust-resize lets the sheet shrink above the keyboard instead of being covered by it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding.header.setTitle(title)
        // The start action closes the sheet without calling cancelListener.
        binding.header.setOnStartActionClick {
            hideKeyboard()
            dismiss()
        }
        binding.header.setOnEndActionClick {
            hideKeyboard()
            val entity = selectedEntity
            // In edit mode, showFieldError gets the id and the typed text. Otherwise
            // onEntityNameChanged gets the text. A null field text becomes an empty string.
            if (entity != null && viewModel != null) {
                viewModel?.showFieldError(entity.id, binding.inputField.getText().orEmpty())
            } else {
                viewModel?.onEntityNameChanged(binding.inputField.getText().orEmpty())
            }
        }
        bindRemoveAction(binding)
        // Collapsing or hiding the sheet dismisses it, so it never rests in a partial state.
        prepareBottomSheet(
            view = binding.root,
            onCollapsed = { dismiss() },
            onHidden = { dismiss() }
        )
        binding.connectionError.setup(
            viewModel = viewModel,
            viewLifecycleOwner = this@BasicInputSheet
        )
    }

    private fun observeViewState() {
        // The fragment itself is the lifecycle owner. Each emission is passed through consume,
        // whose block receives the ViewState.
        viewModel?.viewStateEvents?.observe(this) { viewStateEvents ->
            viewStateEvents?.consume { viewState ->
                binding?.loadingView?.visibleOrGone(
                    visible = viewState is ViewState.Loading
                )
                when (viewState) {
                    is ViewState.Content<*> -> {
                        (viewState.value as? FormResult)?.let {
                            showResult(it)
                        }
                    }
                    is ViewState.Error -> {
                        showError(viewState.error)
                    }
                    else -> {
                        // Nothing to do
                    }
                }
            }
        }
    }

    private fun showResult(result: FormResult) {
        // Any result clears a previously shown inline error.
        binding?.connectionError?.gone()
        when (result) {
            is FormResult.LoadingState -> {
                binding?.loadingView?.gone()
            }
            is FormResult.EntityAdded,
            is FormResult.EntityUpdated,
            is FormResult.EntityRemoved -> {
                // The sheet is dismissed first, and then the listener gets the same result object.
                dismiss()
                entityResultListener?.invoke(result)
            }
        }
    }

    private fun showError(error: Throwable) {
        // These three error kinds close the sheet and report a cancel. Any other Throwable keeps
        // it open with an inline error.
        when (error) {
            is FormError.Validation,
            is FormError.Conflict,
            is FormError.Unexpected -> {
                dismiss()
                cancelListener?.invoke()
            }
            else -> {
                // For example, NoInternet shows a retry button with errorMessageProvider(true).
                // Any other error shows no retry button and uses errorMessageProvider(false).
                val isConnectionError = error is ErrorResponse.NoInternet
                binding?.connectionError?.showError(
                    showRetryButton = isConnectionError,
                    errorMessage = errorMessageProvider?.invoke(isConnectionError).orEmpty()
                )
            }
        }
    }
}
