/*
 * Shows one event-form setting in a bottom sheet: an optional switch, an optional list of items
 * loaded through SettingsViewModel, and an optional button row that opens a text input sheet to
 * add an entry. create fills the fields directly, then onViewCreated binds the layout, restores
 * the title, wires the views, starts observing view state and asks the view model to load. View
 * state drives the loading view, the connection-error view, the list rows and a snackbar for
 * validation errors. The header's end action reports the switch value and closes the sheet;
 * dismissal fires onDismissCallback only when the view model reports changes.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.customSnackbar
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.ColorIds
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.GuestStyles
import net.wellavik.planner.multi.guestlist.GuestlistResourceIds
import net.wellavik.planner.multi.guestlist.databinding.GuestListSwitchBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.adapter.SettingsAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.EventFormSettingItem
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.SettingsError.NetworkError
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.SettingsError.ValidationError
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.viewmodel.SettingsViewModel
import net.wellavik.planner.ui.views.basicinputform.BasicInputFormView
import net.wellavik.planner.ui.views.basicinputform.BasicInputSheet
import net.wellavik.planner.ui.views.basicinputform.FormResult
import org.koin.android.ext.android.inject

class SettingsBottomSheet : BottomSheetDialogFragment() {

    /**
     * The only field written to the saved state and read back from it.
     */
    private var titleResId: Int = 0
    private var viewModel: SettingsViewModel? = null
    private var settingType: Int = 0
    /**
     * Null means the setting has no switch: the switch header stays hidden and the list shows
     * whenever it has rows.
     */
    private var switchChecked: Boolean? = null

    private var headerTitleResId: Int? = null
    /**
     * A non-null value makes the secondary title and the recycler view visible.
     */
    private var listTitleResId: Int? = null
    private var onSwitchChanged: ((Boolean) -> Unit)? = null
    private var onDismissCallback: (() -> Unit)? = null

    private var buttonTitleResId: Int? = null
    private var basicInputFormTitleResId: Int? = null
    private var basicInputFormHintResId: Int? = null
    /**
     * Passed to BasicInputSheet as its viewModel.
     */
    private var inputFormHost: BasicInputFormView? = null

    private var binding: GuestListSwitchBinding? = null
    private val titleKey = "SETTING_TITLE"
    /**
     * Injected lazily by Koin on first access.
     */
    private val adapter: SettingsAdapter by inject()

    companion object {
        // Values are assigned to fields after construction rather than passed through fragment
        // arguments.
        fun create(
            settingType: Int,
            switchChecked: Boolean? = null,
            titleResId: Int,
            headerTitleResId: Int? = null,
            listTitleResId: Int? = null,
            buttonTitleResId: Int? = null,
            basicInputFormTitleResId: Int? = null,
            basicInputFormHintResId: Int? = null,
            viewModel: SettingsViewModel? = null,
            inputFormHost: BasicInputFormView? = null,
            onSwitchChanged: ((Boolean) -> Unit)? = null,
            onDismissCallback: (() -> Unit)? = null
        ) = SettingsBottomSheet().apply {
            this.settingType = settingType
            this.switchChecked = switchChecked
            this.titleResId = titleResId
            this.headerTitleResId = headerTitleResId
            this.listTitleResId = listTitleResId
            this.buttonTitleResId = buttonTitleResId
            this.basicInputFormTitleResId = basicInputFormTitleResId
            this.basicInputFormHintResId = basicInputFormHintResId
            this.viewModel = viewModel
            this.inputFormHost = inputFormHost
            this.onSwitchChanged = onSwitchChanged
            this.onDismissCallback = onDismissCallback
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the theme is set before the dialog is built.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            GuestStyles.BottomSheetWithListTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached to container here; the container only supplies layout parameters.
        return inflater.inflate(
            GuestListViewTypes.SETTING_BOTTOM_SHEET,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = GuestListSwitchBinding.bind(view)

        // The title is restored before setupViews reads it for the header, and observation starts
        // before loadSettings so the resulting states reach the observer.
        restoreTitleResId(savedInstanceState)
        setupViews(view)
        observeViewModel()
        viewModel?.loadSettings()
    }

    // A restored instance without a saved title cannot be shown again, so it is dismissed
    private fun restoreTitleResId(bundle: Bundle?) {
        // On first creation the bundle is null and the title set by create is kept.
        bundle?.let {
            when (val title = it.get(titleKey)) {
                is Int -> {
                    this@SettingsBottomSheet.titleResId = title
                }

                else -> {
                    dismiss()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(titleKey, this@SettingsBottomSheet.titleResId)
    }

    override fun onDestroyView() {
        // Cleared so that later callbacks using binding?. do nothing once the view is gone.
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The end action sets hasChanges to false before dismissing, so confirming never fires the
        // callback. Adding an entry and then closing by collapse or hide leaves it true, so the
        // callback fires.
        if (viewModel?.hasChanges() == true) {
            onDismissCallback?.invoke()
        }
    }

    private fun observeViewModel() {
        // The loading view shows only for Loading and the connection-error view only for an Error
        // holding a NetworkError; every Error is also passed to handleError.
        viewModel?.getViewState()?.observe(this) { viewState ->
            binding?.loadingView?.visibleOrGone(viewState is ViewState.Loading)
            binding?.connectionError?.visibleOrGone(viewState is ViewState.Error && viewState.error is NetworkError)

            when (viewState) {
                is ViewState.Content<*> -> {
                    renderContent(viewState)
                }

                is ViewState.Error -> {
                    handleError(viewState.error)
                }

                else -> {}
            }
        }
    }

    private fun setupViews(view: View) {
        binding?.let {
            it.bottomSheetHeader.setTitle(getString(titleResId))
            it.bottomSheetHeader.setOnEndActionClick {
                viewModel?.setHasChanges(false)
                // Reports the switch's checked state at the moment of confirmation, not each
                // toggle.
                onSwitchChanged?.invoke(it.switchDeclinedFilter.isChecked)
                dismiss()
            }

            headerTitleResId?.let { res -> it.primaryText.setText(getString(res)) }

            switchChecked?.let { value -> it.switchDeclinedFilter.isChecked = value }
            // The switch header appears only when a switch value was supplied.
            it.filtersTopHeader.visibleOrGone(switchChecked != null)

            listTitleResId?.let { res -> it.secondaryText.setText(getString(res)) }
            // Starts hidden; the switch listener and renderContent decide when to show it.
            it.sheetFiltersLayout.gone()
            it.secondaryText.visibleOrGone(listTitleResId != null)
            it.filtersRecyclerView.visibleOrGone(listTitleResId != null)

            adapter.apply {
                // Standard rows forward their id to the view model; the button row opens the input
                // form.
                onStandardItemClick = { item ->
                    viewModel?.onItemSelected(item.id)
                }
                onButtonItemClick = {
                    openBasicInputForm()
                }
            }

            it.filtersRecyclerView.adapter = adapter

            // Toggling shows or hides the list area at once, whether or not content has loaded
            // yet.
            it.switchDeclinedFilter.setOnCheckedChangeListener { _, isChecked ->
                it.sheetFiltersLayout.visibleOrGone(isChecked)
            }

            it.connectionError.setup(viewModel, this)
        }

        // Collapsing or hiding the sheet dismisses it, so onDismiss runs for both.
        prepareBottomSheet(
            view,
            onCollapsed = { dismiss() },
            onHidden = { dismiss() }
        )
    }

    private fun renderContent(content: ViewState.Content<*>) {
        // A value that is not a List leaves the rows unchanged; elements that are not
        // EventFormSettingItem are dropped.
        val list = content.value as? List<*> ?: return
        val updatedList = list.filterIsInstance<EventFormSettingItem>().toMutableList()

        // The button row is appended after the loaded items on each render, e.g. three loaded
        // items give four rows.
        buttonTitleResId?.let { resId ->
            updatedList.add(EventFormSettingItem.ButtonItem(getString(resId)))
        }

        adapter.setItems(updatedList)

        binding?.let {
            // This local shadows the field; this.switchChecked below is still the value passed to
            // create.
            val switchChecked = it.switchDeclinedFilter.isChecked
            // Uses the switch's current state, so content arriving while it is off keeps the list
            // hidden; a setting without a switch (lists) always shows it.
            it.sheetFiltersLayout.visibleOrGone(updatedList.isNotEmpty() && (switchChecked || this.switchChecked == null))
        }
    }

    private fun openBasicInputForm() {
        // Only an added entity marks changes and reloads the list; other results are ignored.
        val onItemAddedOrDeleted: (FormResult) -> Unit = { result ->
            if (result is FormResult.EntityAdded) {
                viewModel?.setHasChanges(true)
                viewModel?.loadSettings()
            }
        }

        // Cancelling the form does nothing.
        val onFormOpened = {}
        // A missing title or hint resource becomes an empty string, and removal is turned off.
        val formDialog =
            BasicInputSheet.create(
                null,
                viewModel = inputFormHost,
                null,
                entityResultListener = onItemAddedOrDeleted,
                cancelListener = onFormOpened,
                titleText = basicInputFormTitleResId?.let { res -> getString(res) } ?: "",
                hintText = basicInputFormHintResId?.let { res -> getString(res) } ?: "",
                removeEnabled = false
            )
        // Shown on the child fragment manager, so the form belongs to this sheet.
        formDialog.show(childFragmentManager, formDialog.javaClass.simpleName)
    }

    private fun handleError(error: Throwable) {
        // Only a ValidationError shows a snackbar; a NetworkError is shown through the
        // connection-error view, and other errors show nothing here.
        when (error) {
            is ValidationError -> {
                showSnackbar(GuestlistResourceIds.validationErrorMessage)
            }
        }
    }

    private fun showSnackbar(@StringRes titleResId: Int) {
        // Nothing is shown once the view has been destroyed.
        val view = binding?.root ?: return
        view.customSnackbar(
            getString(titleResId),
            backgroundColor = ColorIds.snackbarBackgroundColor,
            textColor = ColorIds.snackbarTextColor,
            action = null, iconRes = null, callback = null,
            duration = -1
        )?.show()
    }
}
