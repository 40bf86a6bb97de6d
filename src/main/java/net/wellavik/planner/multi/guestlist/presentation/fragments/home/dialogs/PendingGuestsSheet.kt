/*
 * Shows the pending guests in a bottom sheet and passes the checked ones to PendingGuestsViewModel
 * to confirm or ignore. The sheet and its adapter share the guests list. render replaces the
 * list's contents on each Content state, and a row click flips that Guest's selected flag in
 * place. Both actions read the flags back by filtering the same list. After each answer the view
 * model reloads, so the sheet redraws with the guests still pending and dismisses itself once that
 * list comes back empty.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.DebugInfoFormatter
import net.wellavik.planner.multi.guestlist.GuestStyles
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.ButtonSheetBinding
import net.wellavik.planner.multi.guestlist.databinding.CheckRowBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.viewmodel.PendingGuestsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The pending guests, each with a check: the header's action confirms the checked ones and the
 * button ignores them. The sheet closes when none is left; onChanged runs on closing when any was
 * answered.
 */
class PendingGuestsSheet : BottomSheetDialogFragment() {

    companion object {
        /**
         * onChanged is set on the new instance before it is shown. A sheet made any other way
         * keeps it null, and onDismiss then skips it.
         */
        fun create(onChanged: () -> Unit) = PendingGuestsSheet().apply { this.onChanged = onChanged }
    }

    private var onChanged: (() -> Unit)? = null
    private var binding: ButtonSheetBinding? = null
    private val viewModel: PendingGuestsViewModel by viewModel()
    /**
     * Backs PendingAdapter. The Guest objects carry the check state, so a reload that replaces
     * them also drops the old checks.
     */
    private val guests = mutableListOf<Guest>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, GuestStyles.BottomSheetWithListTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.guest_list_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ButtonSheetBinding.bind(view).apply {
            header.setTitle(getString(R.string.guestlist_pending_title))
            header.setEndActionText(getString(R.string.guestlist_confirm))
            header.setOnStartActionClick { dismiss() }
            // Only checked guests are sent. With nothing checked the call still goes out, with an
            // empty list.
            header.setOnEndActionClick { viewModel.confirm(guests.filter { it.selected }) }
            button.text = getString(R.string.guestlist_ignore)
            button.setOnClickListener { viewModel.ignore(guests.filter { it.selected }) }
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = PendingAdapter()
            connectionError.setup(viewModel, viewLifecycleOwner)
        }
        prepareBottomSheet(view, onCollapsed = { dismiss() }, onHidden = { dismiss() })
        viewModel.state.observe(viewLifecycleOwner) { render(it) }
        viewModel.load()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // changed is set only after a successful confirm or ignore, so closing without answering
        // anyone skips onChanged.
        if (viewModel.changed) onChanged?.invoke()
    }

    private fun render(state: ViewState) {
        // A state can arrive after onDestroyView cleared the binding; nothing is drawn then.
        val binding = binding ?: return
        binding.loading.visibleOrGone(state is ViewState.Loading)
        // Each new state hides an earlier error; only an Error state shows one again.
        binding.connectionError.hideError()
        when (state) {
            is ViewState.Content<*> -> (state.value as? PendingGuestsViewModel.PendingGuests)?.let { pending ->
                if (pending.guests.isEmpty()) {
                    // An empty list closes the sheet, for example after the last pending guest is
                    // confirmed. The return leaves render, so the empty list is never bound.
                    dismiss()
                    return
                }
                binding.header.setTitle(pending.title)
                guests.clear()
                guests.addAll(pending.guests)
                binding.list.adapter?.notifyDataSetChanged()
            }
            is ViewState.Error -> {
                val isNoInternet = state.error is ErrorResponse.NoInternet
                // Only ErrorResponse.NoInternet counts as no internet; every other error takes the
                // other form.
                binding.connectionError.showError(isNoInternet, DebugInfoFormatter().describe(!isNoInternet, "PendingGuestsSheet", ""))
            }
            else -> Unit
        }
    }

    /**
     * The adapter is inner and keeps no copy of the data, so its count and rows always follow the
     * sheet's guests list.
     */
    private inner class PendingAdapter : RecyclerView.Adapter<PendingAdapter.Holder>() {
        inner class Holder(val row: CheckRowBinding) : RecyclerView.ViewHolder(row.root)

        override fun getItemCount() = guests.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(CheckRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val guest = guests[position]
            with(holder.row) {
                titleText.text = "${guest.name} ${guest.lastName}".trim()
                subtitleText.text = guest.email.orEmpty()
                check.setChecked(guest.selected, false)
                root.setOnClickListener {
                    // The flag lives on the Guest itself, so the check survives row recycling:
                    // onBindViewHolder reads it again for whichever row shows this guest.
                    guest.selected = !guest.selected
                    check.setChecked(guest.selected)
                }
            }
        }
    }
}
