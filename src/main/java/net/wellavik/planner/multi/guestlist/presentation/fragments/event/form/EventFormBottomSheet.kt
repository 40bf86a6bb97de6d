/*
 * Creates or edits a guest-list event in a bottom sheet. It loads the event's form info through
 * the main view model, fills the title input and a list of setting rows, and saves the title
 * together with the menu and table flags held in that view model's `rx` subjects. Clicking a
 * setting row opens a nested `SettingsBottomSheet`, and the meals and seating sheets read and
 * write those same flags. View-model states drive the loading view, error display and the final
 * outcomes (removed, count selected, completed); each outcome dismisses the sheet and then fires
 * one public callback. Build instances with `create`, so `eventId` is set before the lazy
 * delegates first resolve their view models and adapter with it.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.usecases.geteventsettingforminfo.GetEventSettingFormInfo
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.customSnackbar
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.DebugInfoFormatter
import net.wellavik.planner.multi.guestlist.ColorIds
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.GuestStyles
import net.wellavik.planner.multi.guestlist.GuestlistResourceIds
import net.wellavik.planner.multi.guestlist.databinding.GuestListScreenBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.listform.ListFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.listform.ListFormViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.menuform.MenuFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.menuform.MenuFormViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.adapter.EventFormSettingAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.lists.ListsViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.lists.ListsViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.meals.MealsViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.meals.MealsViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.SettingsBottomSheet
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormErrors
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormSetting
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormState
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.viewmodel.EventFormViewModelContract
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.viewmodel.EventFormViewModelImpl
import net.wellavik.planner.ui.StringIds
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@Suppress("TooManyFunctions")
internal class EventFormBottomSheet : BottomSheetDialogFragment() {

    /**
     * Non-null only between `onViewCreated` and `onDestroyView`. Every access uses `?.`, so clicks
     * or states that arrive without a view do nothing.
     */
    private var binding: GuestListScreenBinding? = null
    /**
     * Fired only when one of the nested settings sheets is dismissed, not when this sheet itself
     * closes.
     */
    var onDismissListener: (() -> Unit)? = null
    var onEventRemoved: (() -> Unit)? = null
    /**
     * Receives `count` from an `EventFormState.CountSelected` state, after this sheet has been
     * dismissed.
     */
    var onCountSelected: ((Int) -> Unit)? = null
    var onCompleted: (() -> Unit)? = null

    /**
     * Null means a new event. Setting clicks and the removal dialog only act when an id is
     * present, and it also decides which rows `bindInfo` shows.
     */
    private var eventId: Int? = null

    /**
     * All five view models get the same `eventId` parameter. The delegates resolve on first
     * access, which happens after `create` has set the id.
     */
    private val mealsViewModel: MealsViewModel by viewModel<MealsViewModelImpl> { parametersOf(eventId) }
    private val listsViewModel: ListsViewModel by viewModel<ListsViewModelImpl> { parametersOf(eventId) }
    private val menuFormViewModel: MenuFormViewModel by viewModel<MenuFormViewModelImpl> { parametersOf(eventId) }
    private val listFormViewModel: ListFormViewModel by viewModel<ListFormViewModelImpl> { parametersOf(eventId) }
    private val viewModel: EventFormViewModelContract by viewModel<EventFormViewModelImpl> { parametersOf(eventId) }

    // The adapter is told whether a new event is being created (no id given)
    private val adapter: EventFormSettingAdapter by inject { parametersOf(eventId == null) }
    /**
     * Holds the Rx click subscriptions made in `observeViewModel`. It is cleared, not disposed, in
     * `onDestroyView`, so a later view can add to it again.
     */
    private val viewDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has neither the event id passed to create nor the callbacks, so it
        // closes.
        if (savedInstanceState != null) dismiss()
        // `setStyle` has to run before the dialog is built, which is why it sits in `onCreate`.
        setStyle(STYLE_NORMAL, GuestStyles.bottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with `attachToRoot` false, because the dialog adds the view itself; the layout
        // must fit `GuestListScreenBinding`.
        return inflater.inflate(GuestListViewTypes.eventFormLayout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = GuestListScreenBinding.bind(view)

        setupViews()
        // The sheet has no collapsed resting state: collapsing or hiding it closes it.
        prepareBottomSheet(
            view,
            onCollapsed = { dismiss() },
            onHidden = { dismiss() }
        )

        observeViewModel()

        // Loading starts only after the adapter, click subscriptions and state observer are in
        // place.
        viewModel.loadData()
    }

    override fun onDestroyView() {
        binding = null
        // Drops the click subscriptions that reference this view's binding.
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onStop() {
        // Hides the soft keyboard on the view's root while the view still exists.
        binding?.root?.let { context?.hideKeyboard(it) }
        super.onStop()
    }

    @Suppress("LongMethod")
    private fun setupViews() {
        binding?.run {
            connectionError.setup(viewModel, this@EventFormBottomSheet)
            bottomSheetHeader.setOnStartActionClick { dismiss() }
            bottomSheetHeader.setOnEndActionClick {
                context?.hideKeyboard(searchInput)

                // Sends the input text, or "" if it is null, plus the current menu and table
                // flags, or false if no value has been pushed yet. `bindInfo` normally seeds those
                // flags first.
                viewModel.saveEvent(
                    searchInput.getText() ?: "",
                    viewModel.rx.settingsInformation.menuEnabled.value ?: false,
                    viewModel.rx.settingsInformation.tableEnabled.value ?: false
                )
            }
            searchInput.setOnTextChanged {
                // Enables save only for titles of at least `EVENT_NAME_MIN_CHARS` characters:
                // "Tea" (3) enables it, "Te" (2) disables it.
                bottomSheetHeader.setEndActionEnabled(it.length >= EVENT_NAME_MIN_CHARS)
            }
            recyclerView.adapter = adapter
        }
    }

    private fun observeViewModel() {
        val rx = viewModel.rx
        // The adapter gets the same `rx` object, so the seating and meals helpers read the flags
        // back through `adapter.viewModel`.
        adapter.viewModel = rx
        // The click subscriptions follow this view, since the view model outlives a recreated
        // sheet.
        rx.settingsInformation.settingClicks.subscribe { onSettingSelected(it) }
            .addTo(viewDisposables)
        // Removal can only be confirmed for an existing event. With a null id the click is
        // ignored.
        rx.settingsInformation.removeEventClicks.subscribe {
            eventId?.let {
                // The positive button is labelled cancel and only closes the alert; the negative
                // remove button calls `confirmRemoval`.
                context?.buildAlertDialog(
                    title = StringIds.removeEventTitle,
                    message = StringIds.removeEventMessage,
                    buttonPositive = DialogButton(
                        StringIds.cancel,
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                    ),
                    buttonNegative = DialogButton(
                        StringIds.remove,
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                            viewModel.confirmRemoval()
                        }
                    )
                )?.create()?.show()
            }
        }.addTo(viewDisposables)
        // Each state first shows the loading view only for `Loading` and hides any earlier
        // connection error. Only `Content` and `Error` get further handling.
        viewModel.state.observe(this) { state ->
            binding?.loadingView?.visibleOrGone(state is ViewState.Loading)
            binding?.connectionError?.hideError()
            when (state) {
                is ViewState.Content<*> -> handleContent(state)
                is ViewState.Error -> handleError(state)
                else -> Unit
            }
        }
    }

    /**
     * Maps a row click to its nested sheet. Any other setting, and any click without an id, does
     * nothing here.
     */
    private fun onSettingSelected(setting: EventFormSetting) {
        eventId?.let { eventId ->
            when (setting) {
                EventFormSetting.TRACK_MEALS -> showMenuDialog(eventId)
                EventFormSetting.CREATE_SEATING_CHART -> showSeatingDialog(eventId)
                EventFormSetting.CREATE_LISTS -> showListsDialog(eventId)
                else -> Unit
            }
        }
    }

    private fun handleError(state: ViewState.Error) {
        // `ServiceError` closes the sheet. The three form errors show a short snackbar and keep
        // the sheet open. Anything else shows the inline connection-error view.
        when (state.error) {
            is GetEventSettingFormInfo.ServiceError -> dismiss()
            is EventFormErrors.FetchEventInfo -> showSnackbar(GuestlistResourceIds.fetchEventInfoError)
            is EventFormErrors.FetchEventCount -> showSnackbar(GuestlistResourceIds.fetchEventCountError)
            is EventFormErrors.RemoveEvent -> showSnackbar(GuestlistResourceIds.removeEventError)
            else -> {
                // `NoInternet` is passed on as a flag to the error view, and its negation as the
                // first argument to `describe`.
                val isNoInternet = state.error is ErrorResponse.NoInternet
                val message = DebugInfoFormatter().describe(
                    !isNoInternet,
                    "EventFormDialogFragment",
                    ""
                )
                binding?.connectionError?.showError(isNoInternet, message)
            }
        }
    }

    /**
     * Each of the four shapes is checked on its own. The final states dismiss first and then run
     * their callback, so the callback runs while this sheet is closing.
     */
    private fun handleContent(state: ViewState.Content<*>) {
        (state.value as? EventFormState.Info)?.info?.let {
            bindInfo(it)
        }
        (state.value as? EventFormState.EventRemoved)?.let {
            dismiss()
            onEventRemoved?.invoke()
        }
        (state.value as? EventFormState.CountSelected)?.let {
            dismiss()
            onCountSelected?.invoke(it.count)
        }
        (state.value as? EventFormState.Completed)?.let {
            dismiss()
            onCompleted?.invoke()
        }
    }

    /**
     * Fills the title and pushes the stored flags into the subjects, so that saving and the nested
     * sheets start from the loaded values.
     */
    private fun bindInfo(info: EventFormInfo) {
        binding?.run {
            contentLayout.visible()
            searchInput.setText(info.eventInfo.title)
            // A non-editable event keeps its title read-only and never gets the remove row.
            searchInput.isEnabled = info.eventInfo.isEditable
        }
        viewModel.rx.run {
            settingsInformation.menuEnabled.onNext(info.settings.isMenuEnabled)
            settingsInformation.tableEnabled.onNext(info.settings.isTableEnabled)
        }
        // A new event (null id) gets TRACK_MEALS and CREATE_SEATING_CHART. An existing, editable
        // event gets all four rows. An existing, non-editable event gets the first three.
        adapter.replaceItems(
            listOfNotNull(
                EventFormSetting.TRACK_MEALS,
                EventFormSetting.CREATE_SEATING_CHART,
                EventFormSetting.CREATE_LISTS.takeIf { eventId != null },
                EventFormSetting.REMOVE_EVENT.takeIf { eventId != null && info.eventInfo.isEditable }
            )
        )
    }

    private fun showListsDialog(eventId: Int) {
        // Each nested sheet closes the keyboard first, then opens in `childFragmentManager` under
        // this class's simple name.
        binding?.root?.let { rootView ->
            context?.hideKeyboard(rootView)
        }
        // The lists sheet has no on/off switch; it only gets the list and input-form view models.
        SettingsBottomSheet.create(
            eventId,
            titleResId = GuestlistResourceIds.listsSettingTitle,
            listTitleResId = GuestlistResourceIds.listsSettingListTitle,
            buttonTitleResId = GuestlistResourceIds.listsSettingButtonTitle,
            basicInputFormTitleResId = GuestlistResourceIds.listsSettingInputTitle,
            basicInputFormHintResId = GuestlistResourceIds.listsSettingInputHint,
            viewModel = listsViewModel,
            inputFormHost = listFormViewModel,
            onDismissCallback = { onDismissListener?.invoke() }
        ).show(childFragmentManager, EventFormBottomSheet::class.java.simpleName)
    }

    private fun showSeatingDialog(eventId: Int) {
        binding?.root?.let { rootView ->
            context?.hideKeyboard(rootView)
        }
        // The switch starts from `tableEnabled` (false if unset). Null switch values are ignored;
        // others are pushed back into `tableEnabled` for the next save.
        SettingsBottomSheet.create(
            eventId,
            adapter.viewModel?.settingsInformation?.tableEnabled?.value ?: false,
            GuestlistResourceIds.seatingSettingTitle,
            headerTitleResId = GuestlistResourceIds.seatingSettingHeaderTitle,
            onSwitchChanged = { isChecked ->
                isChecked?.let { adapter.viewModel?.settingsInformation?.tableEnabled?.onNext(it) }
            },
            onDismissCallback = { onDismissListener?.invoke() }
        ).show(childFragmentManager, EventFormBottomSheet::class.java.simpleName)
    }

    private fun showMenuDialog(eventId: Int) {
        binding?.root?.let { rootView ->
            context?.hideKeyboard(rootView)
        }
        // Works like the seating sheet, but uses `menuEnabled` and adds the meal list and its
        // input-form view models.
        SettingsBottomSheet.create(
            eventId,
            adapter.viewModel?.settingsInformation?.menuEnabled?.value ?: false,
            GuestlistResourceIds.mealsSettingTitle,
            headerTitleResId = GuestlistResourceIds.mealsSettingHeaderTitle,
            listTitleResId = GuestlistResourceIds.mealsSettingListTitle,
            buttonTitleResId = GuestlistResourceIds.mealsSettingButtonTitle,
            basicInputFormTitleResId = GuestlistResourceIds.mealsSettingInputTitle,
            basicInputFormHintResId = GuestlistResourceIds.mealsSettingInputHint,
            viewModel = mealsViewModel,
            inputFormHost = menuFormViewModel,
            onSwitchChanged = { isChecked ->
                isChecked?.let { adapter.viewModel?.settingsInformation?.menuEnabled?.onNext(it) }
            },
            onDismissCallback = { onDismissListener?.invoke() }
        ).show(childFragmentManager, EventFormBottomSheet::class.java.simpleName)
    }

    private fun showSnackbar(@StringRes titleResId: Int) {
        // Without a view, no snackbar is shown; when shown, it is short and has no action, icon or
        // callback.
        binding?.root?.let { parentView ->
            parentView.customSnackbar(
                title = getString(titleResId),
                textColor = ColorIds.snackbarText,
                backgroundColor = ColorIds.snackbarBackground,
                action = null, iconRes = null, callback = null,
                duration = Snackbar.LENGTH_SHORT
            )?.show()
        }
    }

    companion object {
        /**
         * Smallest title length for which the save action is enabled.
         */
        private const val EVENT_NAME_MIN_CHARS = 3

        /**
         * Pass null to create a new event. The id is a plain field, so it must be set here before
         * the sheet is shown.
         */
        fun create(eventId: Int?) = EventFormBottomSheet().apply { this.eventId = eventId }
    }
}
