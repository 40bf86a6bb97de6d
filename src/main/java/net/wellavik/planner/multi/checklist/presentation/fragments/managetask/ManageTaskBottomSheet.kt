/*
 * Shows a bottom sheet form that creates or edits a task through a view model, and hands the saved
 * task's id back to the caller. The caller builds it with create() and may register a callback
 * with setResultCallback(). On view creation the task goes to the view model, the views are bound
 * for edit or create mode, state is observed, and only then does loading start. Content states
 * fill the category dropdown and either a period picker or a date picker, enable the save button,
 * or finish with the saved id. Errors show a dialog or close the sheet.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.managetask

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.libraries.accessibility.extensions.isTalkbackEnabled
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.invisible
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.showKeyboard
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown
import net.wellavik.libraries.lib_design_system.views.gpdropdown.PickerMode
import net.wellavik.libraries.lib_design_system.views.gpdropdown.model.GPDropdownItem
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.databinding.FragmentManageTaskBinding
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskError
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskState
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.viewmodel.ManageTaskViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.viewmodel.ManageTaskViewModelType
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

class ManageTaskBottomSheet : BottomSheetDialogFragment(), NavigationTarget {
    /**
     * Cleared in onDestroyView. Every later use goes through a safe call, so listeners firing
     * after the view is gone do nothing.
     */
    private var binding: FragmentManageTaskBinding? = null
    /**
     * Set only by create(). It is not saved in the instance state, which is why a recreated sheet
     * dismisses itself.
     */
    private var taskDetail: TaskDetail? = null
    /**
     * Invoked only from finishWithResult, and only with a non-null task id.
     */
    private var resultCallback: ((Int?) -> Unit)? = null
    private val viewModel: ManageTaskViewModelType by viewModel<ManageTaskViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has neither the task passed to create nor the result callback, so it
        // closes.
        if (savedInstanceState != null) dismiss()
        setStyle(STYLE_NORMAL, R.style.BOTTOM_SHEET_STYLE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentManageTaskBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews reads viewModel.taskDetail to choose edit or create layout, so the task is
        // handed to the view model before binding.
        viewModel.checkAlreadyLoaded(taskDetail)
        binding?.apply {
            bindViews(this)
            observeViewModel(this)
        }
        // Loading starts after the observer and listeners are attached, so the resulting states
        // reach the UI.
        viewModel.loadData()
    }

    override fun onPause() {
        binding?.hideKeyboard()
        super.onPause()
    }

    private fun FragmentManageTaskBinding.hideKeyboard() {
        context?.hideKeyboard(root)
    }

    private fun observeViewModel(viewBinding: FragmentManageTaskBinding) {
        viewModel.state.observe(this) { viewState ->
            viewBinding.clLoading.visibleOrGone(viewState is ViewState.Loading)
            // The loading overlay follows every state. For MultipleErrors, entries that are not
            // ManageTaskError are skipped, and any other state is ignored.
            when (viewState) {
                is ViewState.Error -> viewState.error.handle()
                is ViewState.MultipleErrors -> viewState.errors.forEach { error -> (error as? ManageTaskError)?.handle() }
                is ViewState.Content<*> -> viewState.renderContent()
                else -> Unit
            }
        }
    }

    /**
     * A closed error dismisses without a result, and load or save errors show a message dialog.
     * Any other Throwable is ignored.
     */
    private fun Throwable.handle() {
        when (this) {
            is ManageTaskError.ManageTaskClosedError -> finishWithResult()
            is ManageTaskError.ManageTaskLoadError -> showMessageDialog(R.string.error_message_handling_load)
            is ManageTaskError.ManageTaskSaveError -> showMessageDialog(R.string.error_message_handling_save)
        }
    }

    /**
     * Nothing is shown when the fragment has no context. The dialog's only button closes the
     * dialog, and the sheet stays open.
     */
    private fun showMessageDialog(messageId: Int) {
        context?.buildAlertDialog(
            title = R.string.error_message_handling_title,
            message = messageId,
            buttonPositive = DialogButton(
                R.string.error_message_handling_dismiss,
                DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() }
            )
        )?.show()
    }

    /**
     * The header state only toggles the save button and does not touch the form.
     */
    private fun ViewState.Content<*>.renderContent() {
        when (val content = value) {
            is ManageTaskState.ManageTaskFormState -> bindFormState(content)
            is ManageTaskState.ManageTaskSavedState -> handleSavedState(content)
            is ManageTaskState.ManageTaskHeaderState -> binding?.header?.setEndActionEnabled(content.isValid)
        }
    }

    private fun handleSavedState(content: ManageTaskState.ManageTaskSavedState) {
        finishWithResult(content.task.taskId)
    }

    /**
     * The category dropdown is always rebuilt. A non-empty periods list sets up the period picker
     * and returns early. An empty list falls through to a date picker seeded with
     * viewModel.currentDate. Both paths revalidate so the save button matches the new form.
     */
    private fun bindFormState(formUIState: ManageTaskState.ManageTaskFormState) {
        binding?.category?.setupCategoryDropDown(formUIState.contents.categories)
        formUIState.contents.periods.takeIf { it.isNotEmpty() }?.let { periods ->
            binding?.periods?.let { periodDropdown ->
                periodDropdown.setupPeriodDropDown(periods)
                viewModel.validateForm()
                return
            }
        }
        binding?.periods?.setupDateDropDown(viewModel.currentDate?.time)
        viewModel.validateForm()
    }

    private fun GPDropDown.setupCategoryDropDown(categories: List<Category>) {
        // Ids travel as strings: the current category id is turned into a string to preselect it,
        // and the chosen option's id is parsed back with toInt() to build the Category.
        setPickerMode(
            PickerMode.Selectable(
                viewModel.selectedCategory?.id?.toString(),
                cancelText = getString(R.string.alert_button_cancel),
                items = categories.map {
                        GPDropdownItem(
                            id = it.id.toString(),
                            title = it.text
                        )
                    }
            ) { option ->
                viewModel.categoryId(
                    Category(
                        id = option.id.toInt(),
                        text = option.title
                    )
                )
                // Revalidate after each choice so the form state follows the selection, then show
                // the title and move accessibility focus to the dropdown.
                viewModel.validateForm()
                binding?.category?.apply {
                    setText(option.title)
                    focusForAccessibility()
                }
            }
        )

        // Hides the keyboard when the dropdown is tapped, before the picker opens.
        setOnClicked {
            binding?.hideKeyboard()
        }
    }

    private fun GPDropDown.setupPeriodDropDown(periods: List<Period>) {
        // The period picker opens with no preselected item, and the chosen id is parsed back to
        // Int in the same way as categories.
        setPickerMode(
            PickerMode.Selectable(
                null,
                items = periods.map {
                        GPDropdownItem(
                            id = it.id.toString(),
                            title = it.text
                        )
                    }
            ) { option ->
                viewModel.period(
                    Period(
                        id = option.id.toInt(),
                        text = option.title
                    )
                )
                viewModel.validateForm()
                binding?.periods?.focusForAccessibility()
            }
        )

        setOnClicked {
            binding?.hideKeyboard()
        }
    }

    private fun GPDropDown.setupDateDropDown(initialDate: Long?) {
        setPickerMode(
            PickerMode.Date(
                1,
                initialDate
            ) { date ->
                viewModel.updateDate(Date(date))
                viewModel.validateForm()
                binding?.periods?.focusForAccessibility()
            }
        )

        setOnClicked {
            binding?.hideKeyboard()
        }
    }

    private fun bindViews(viewBinding: FragmentManageTaskBinding) {
        // An existing task in the view model selects edit mode, otherwise create mode.
        viewModel.taskDetail?.let(::bindExistingTask) ?: bindNewTask(viewBinding)
        // Cancelling passes no result, so the callback is not invoked.
        viewBinding.header.setOnStartActionClick { finishWithResult() }
        // Saving finishes later: through a ManageTaskSavedState on success, or an error dialog on
        // failure.
        viewBinding.header.setOnEndActionClick {
            binding?.hideKeyboard()
            viewModel.saveTask()
        }
        // Each title change updates the view model and re-checks isValid at once. Description
        // changes do not touch the save button.
        viewBinding.editableName.setOnTextChanged { text ->
            viewModel.title(text)
            binding?.header?.setEndActionEnabled(viewModel.isValid)
        }
        viewBinding.description.setOnTextChanged { text ->
            viewModel.description(text)
        }

        binding?.header?.setEndActionEnabled(viewModel.isValid)
        // Collapsing or hiding the sheet dismisses it without a result.
        prepareBottomSheet(
            viewBinding.root,
            onCollapsed = { dismiss() },
            onHidden = { dismiss() }
        )
    }

    private fun bindExistingTask(uiTask: TaskDetail) {
        binding?.apply {
            // In edit mode the pickers are made invisible rather than gone, so they keep their
            // layout space while still receiving text below.
            hidePickers()
            header.setTitle(getString(R.string.manage_task_edit_title))
            header.setEndActionText(getString(R.string.manage_task_edit_save_button_label))
            editableName.setText(uiTask.title)
            name.text = uiTask.title
            description.setText(uiTask.description)

            // User-defined tasks get an editable name and description. Other tasks show a
            // read-only name and hide the description.
            editableName.visibleOrGone(uiTask.isUserDefined)
            name.visibleOrGone(uiTask.isUserDefined.not())

            description.visibleOrGone(uiTask.isUserDefined)
            category.setText(uiTask.category.text)
            // Period text takes priority. Otherwise a positive date seeds both the view model and
            // a date picker. With empty text and a date of 0, the periods view is left untouched.
            if (uiTask.period.text.isNotEmpty()) {
                periods.setText(uiTask.period.text)
            } else if (uiTask.date > 0L) {
                viewModel.updateDate(Date(uiTask.date))
                periods.setupDateDropDown(uiTask.date)
            }
        }
    }

    private fun bindNewTask(viewBinding: FragmentManageTaskBinding) {
        viewBinding.header.setTitle(getString(R.string.manage_task_create_title))
        context?.apply {
            // The keyboard opens on the name field only when TalkBack is off.
            if (isTalkbackEnabled().not()) {
                showKeyboard(viewBinding.editableName.inputView)
            }
        }
        // Create mode uses only the editable name, so the read-only label is hidden.
        viewBinding.name.gone()
        viewBinding.header.setEndActionText(getString(R.string.manage_task_create_save_button_label))
    }

    /**
     * Kept only in memory, so it must be registered again by whoever recreates the sheet.
     */
    fun setResultCallback(callback: (Int?) -> Unit) {
        resultCallback = callback
    }

    private fun FragmentManageTaskBinding.hidePickers() {
        periods.invisible()
        category.invisible()
    }

    /**
     * With a null result (cancel, close error) the sheet just dismisses. For example, a saved id
     * of 42 calls the callback with 42 and then dismisses.
     */
    private fun finishWithResult(result: Int? = null) {
        binding?.hideKeyboard()
        result?.let { resultCallback?.invoke(it) }
        dismiss()
    }

    companion object Factory {
        /**
         * The task is stored in a plain field, not in the fragment arguments.
         */
        fun create(taskDetail: TaskDetail?) =
            ManageTaskBottomSheet().apply {
                this.taskDetail = taskDetail
            }
    }
}
