/*
 * Shows a bottom-sheet form for one guest and forwards each action to ManageGuestViewModel, which
 * answers through viewState. create sets guestId and eventId, and they are given to the view model
 * when it is first built; guestId also picks the new or edit title. Each FormLoaded state rebuilds
 * fieldsContainer from scratch: one unlink link per companion, then the add-companion link, then,
 * for an existing guest, the event and delete actions. save sends the fields, the typed companion
 * names and the current groupId. render closes the sheet on Saved or on any content other than
 * FormLoaded and Unlinked.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_design_system.views.gpdropdown.PickerMode
import net.wellavik.libraries.lib_design_system.views.gpdropdown.model.GPDropdownItem
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.libraries.lib_design_system.views.gplink.GpLinkStyle
import net.wellavik.libs.lib_tracking.utils.DebugInfoFormatter
import net.wellavik.planner.multi.guestlist.GuestStyles
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.GuestListFormBinding
import net.wellavik.planner.multi.guestlist.databinding.GuestListLinkBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.dialogs.GuestStatusSheet
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.dialogs.ManageGuestDialog
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.GuestForm
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.ManageGuestError
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.ManageGuestState
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.viewmodel.ManageGuestViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The guest form: adds a guest with its companions, or edits one (its companions can be unlinked,
 * it can be deleted after ManageGuestDialog confirms, and within an event its attendance changed or
 * it removed from the event). openNext gets the saved guest's id and the event's; onDismiss runs
 * whenever the sheet closes.
 */
class ManageGuestDialogFragment : BottomSheetDialogFragment() {

    companion object {
        fun create(
            guestId: Int? = null,
            eventId: Int? = null,
            groupId: Int? = null,
            onDismiss: () -> Unit = {},
            openNext: (Int?, Int?) -> Unit = { _, _ -> }
        ) = ManageGuestDialogFragment().apply {
            this.guestId = guestId
            this.eventId = eventId
            this.groupId = groupId
            this.onDismiss = onDismiss
            this.openNext = openNext
        }

        /** A new guest, added to the event eventId when there is one. */
        fun createWithDefaults(eventId: Int?, onDismiss: () -> Unit, openNext: (Int?, Int?) -> Unit) =
            create(eventId = eventId, onDismiss = onDismiss, openNext = openNext)
    }

    private var guestId: Int? = null
    private var eventId: Int? = null
    /**
     * Starts as the group given to create. bindForm replaces it with an edited guest's group, and
     * the dropdown replaces it with the picked group. save sends whatever it holds at that moment.
     */
    private var groupId: Int? = null
    private var onDismiss: () -> Unit = {}
    private var openNext: (Int?, Int?) -> Unit = { _, _ -> }
    private var binding: GuestListFormBinding? = null
    /**
     * Name fields for new companions, in the order they were added; save sends their texts in this
     * order. They are dropped whenever the form is rebuilt or the view is destroyed.
     */
    private val companionInputs = mutableListOf<GPEditText>()

    /**
     * Built lazily on first use in onViewCreated, so create must already have set guestId and
     * eventId. Later changes to those fields don't reach the view model.
     */
    private val viewModel: ManageGuestViewModel by viewModel { parametersOf(guestId, eventId) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, GuestStyles.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.guest_list_guest_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = GuestListFormBinding.bind(view).apply {
            headerView.setTitle(getString(if (guestId == null) R.string.guestlist_new_guest else R.string.guestlist_edit_guest))
            headerView.setEndActionText(getString(R.string.guestlist_save))
            headerView.setOnStartActionClick { dismiss() }
            headerView.setOnEndActionClick { save() }
            firstInput.setTopLabel(getString(R.string.guestlist_first_name))
            secondInput.setTopLabel(getString(R.string.guestlist_last_name))
            thirdInput.setTopLabel(getString(R.string.guestlist_email))
            dropDown.setTopLabel(getString(R.string.guestlist_group))
            errorView.setup(viewModel, viewLifecycleOwner)
        }
        prepareBottomSheet(view, onCollapsed = { dismiss() }, onHidden = { dismiss() })
        viewModel.viewState.observe(viewLifecycleOwner) { render(it) }
        viewModel.loadForm()
    }

    override fun onDestroyView() {
        binding = null
        // These inputs belong to the destroyed view, so they are dropped together with the
        // binding.
        companionInputs.clear()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss()
    }

    private fun save() {
        val binding = binding ?: return
        // Field errors from an earlier attempt are cleared here and not in render, so they stay
        // visible until the next save.
        context?.hideKeyboard(binding.root)
        binding.firstInput.setError(null)
        binding.thirdInput.setError(null)
        viewModel.save(
            binding.firstInput.getText().orEmpty(),
            binding.secondInput.getText().orEmpty(),
            binding.thirdInput.getText().orEmpty(),
            groupId,
            companionInputs.map { it.getText().orEmpty() }
        )
    }

    private fun render(state: ViewState) {
        val binding = binding ?: return
        binding.loadingView.visibleOrGone(state is ViewState.Loading)
        binding.errorView.hideError()
        when (state) {
            is ViewState.Content<*> -> when (val content = state.value) {
                is ManageGuestState.FormLoaded -> bindForm(content.form)
                is ManageGuestState.Saved -> {
                    // Saved closes the sheet before handing off to openNext. Unlinked reloads the
                    // form instead, so the companion links are rebuilt without the unlinked one.
                    // Any other content closes the sheet.
                    dismiss()
                    openNext(content.guest.id, eventId)
                }
                is ManageGuestState.Unlinked -> viewModel.loadForm()
                else -> dismiss()
            }
            is ViewState.Error -> when (state.error) {
                is ManageGuestError.Name -> binding.firstInput.setError(getString(R.string.guestlist_name_required))
                is ManageGuestError.Email -> binding.thirdInput.setError(getString(R.string.guestlist_email_invalid))
                else -> {
                    // Only errors other than the two field errors reach the shared error view.
                    val isNoInternet = state.error is ErrorResponse.NoInternet
                    binding.errorView.showError(isNoInternet, DebugInfoFormatter().describe(!isNoInternet, "ManageGuestDialogFragment", ""))
                }
            }
            else -> Unit
        }
    }

    private fun bindForm(form: GuestForm) {
        val binding = binding ?: return
        val guest = form.guest
        // Only an edited guest fills the fields, and its own groupId replaces the one given to
        // create.
        guest?.let {
            binding.firstInput.setText(it.name)
            binding.secondInput.setText(it.lastName)
            binding.thirdInput.setText(it.email)
            groupId = it.groupId
        }
        // The dropdown starts on the item whose id matches groupId as a string. Picking an item
        // whose id isn't a number sets groupId to null.
        binding.dropDown.setPickerMode(
            PickerMode.Selectable(groupId?.toString(), form.groups.map { GPDropdownItem(it.id.toString(), it.name) }) { item ->
                groupId = item.id.toIntOrNull()
            }
        )
        // Clearing both keeps a reload, such as after Unlinked, from duplicating rows. Names
        // already typed for new companions are lost with it.
        binding.fieldsContainer.removeAllViews()
        companionInputs.clear()
        // The link text uses the trimmed full name, so a missing last name leaves no trailing
        // space.
        guest?.relatedGuestList?.forEach { companion ->
            addLink(getString(R.string.guestlist_unlink_companion, "${companion.name} ${companion.lastName}".trim())) {
                viewModel.unlink(companion)
            }
        }
        // Kept as the anchor where addCompanionInput inserts new fields.
        addCompanionLink = addLink(getString(R.string.guestlist_add_companion)) { addCompanionInput() }
        if (guest != null) bindActions(guest)
    }

    private fun bindActions(guest: Guest) {
        // Status and event removal are shown only when the sheet was opened with an eventId.
        if (eventId != null) {
            addLink(getString(R.string.guestlist_change_status)) {
                GuestStatusSheet.create { status -> viewModel.changeStatus(status) }
                    .show(childFragmentManager, GuestStatusSheet::class.java.simpleName)
            }
            addLink(getString(R.string.guestlist_remove_from_event)) { viewModel.removeFromEvent() }
        }
        addLink(getString(R.string.guestlist_delete_guest), GpLinkStyle.DESTRUCTIVE) {
            // Delete runs only when the confirmation dialog reports true; a false answer does
            // nothing.
            ManageGuestDialog.newInstance { confirmed ->
                if (confirmed) viewModel.delete()
            }.show(childFragmentManager, ManageGuestDialog::class.java.simpleName)
        }
    }

    /** A new companion's name field, above the "add a companion" link. */
    private fun addCompanionInput() {
        val container = binding?.fieldsContainer ?: return
        val input = GPEditText(requireContext()).apply { setPlaceHolder(getString(R.string.guestlist_first_name)) }
        // The new field goes just above the link. For example, with two unlink rows the link sits
        // at index 2, the field is added at 2 and the link moves to 3. If the link isn't in the
        // container, indexOfChild gives -1 and addView appends.
        container.addView(input, container.indexOfChild(addCompanionLink))
        companionInputs.add(input)
    }

    /**
     * Set by bindForm on every rebuild; null until the first form loads.
     */
    private var addCompanionLink: View? = null

    /**
     * Returns the row so a caller can keep it as a position anchor. Returns null when the view is
     * gone, and then nothing is added.
     */
    private fun addLink(text: String, style: GpLinkStyle = GpLinkStyle.NORMAL, onClick: () -> Unit): View? {
        val container = binding?.fieldsContainer ?: return null
        val row = layoutInflater.inflate(R.layout.guest_list_link, container, false)
        GuestListLinkBinding.bind(row).link.apply {
            this.text = text
            linkStyle = style
            setOnClickListener { onClick() }
        }
        // Rows go to the end, so the order of addLink calls is the order on screen.
        container.addView(row)
        return row
    }
}
