/*
 * Turns the flat items list into RecyclerView rows. getItemViewType picks the layout from the
 * item's class, onCreateViewHolder inflates the matching binding, and onBindViewHolder fills it
 * from the item at that position. The picked state is held on each ContactItem in the shared list,
 * not in the adapter. So a click flips the item, redraws only that row's check and calls no notify
 * method.
 */
package net.wellavik.planner.ui.adapters.contactagenda

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.ui.databinding.ContactAgendaHeaderBinding
import net.wellavik.planner.ui.databinding.ContactAgendaRowBinding

/**
 * The contact agenda: letter headings (view type 0) and contacts (view type 1) read from items, so
 * the owner changes the list and notifies. Tapping a contact picks or unpicks it and then calls
 * onSelectionChanged.
 */
open class ContactAgendaAdapter(
    val items: List<ContactAgendaItem>,
    onSelectionChanged: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val onContactSelected: () -> Unit = onSelectionChanged

    class HeaderViewHolder(val binding: ContactAgendaHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    class ContactViewHolder(val binding: ContactAgendaRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    /**
     * Only a ContactSectionHeader gives 0; every other item, meaning any ContactItem or subclass,
     * gives 1.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is ContactAgendaItem.ContactSectionHeader) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any viewType other than 0 gets a contact row; false leaves attaching to RecyclerView.
        return if (viewType == 0) HeaderViewHolder(ContactAgendaHeaderBinding.inflate(inflater, parent, false))
        else ContactViewHolder(ContactAgendaRowBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is ContactAgendaItem.ContactSectionHeader -> (holder as? HeaderViewHolder)?.binding?.tvTitle?.text = item.title
            is ContactAgendaItem.ContactItem -> (holder as? ContactViewHolder)?.binding?.run {
                tvName.text = item.fullName()
                tvDetail.text = item.detail
                // Set from the stored state on every bind, so a recycled row does not keep the
                // previous contact's check.
                ivCheck.setChecked(item.isSelected, false)
                // Replaced on each bind, so the listener acts on the item now shown in this row.
                root.setOnClickListener {
                    item.isSelected = !item.isSelected
                    ivCheck.setChecked(item.isSelected)
                    onContactSelected()
                }
            }
        }
    }
}
