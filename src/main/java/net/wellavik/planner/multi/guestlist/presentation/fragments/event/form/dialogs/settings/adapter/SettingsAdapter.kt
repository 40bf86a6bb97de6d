/*
 * Shows a mixed list of setting rows in a RecyclerView. Standard items get a StandardViewHolder
 * with a clickable icon, and other items get a ButtonViewHolder. The layout resource id is also
 * the view type, so getItemViewType and onCreateViewHolder must agree on it. onBindViewHolder
 * casts each item according to its holder's type. Clicks go through the public callback
 * properties, which are read at click time, so they can be assigned or changed after binding.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderEventFormSettingButtonBinding
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderEventFormSettingItemBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.EventFormSettingItem

class SettingsAdapter(
    private val items: MutableList<EventFormSettingItem> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onStandardItemClick: ((EventFormSettingItem.StandardItem) -> Unit)? = null

    var onButtonItemClick: (() -> Unit)? = null

    private lateinit var layoutInflater: LayoutInflater

    /**
     * The items are copied into the owned list, so later changes to the caller's list are not seen
     * here. The full refresh redraws every row.
     */
    fun setItems(items: List<EventFormSettingItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Every item that is not a StandardItem, which here can only be a ButtonItem, gets the
        // button layout.
        return if (item is EventFormSettingItem.StandardItem) {
            R.layout.view_holder_event_form_setting_item
        } else {
            R.layout.view_holder_event_form_setting_button
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StandardViewHolder) {
            val item = items[position] as EventFormSettingItem.StandardItem
            holder.bindStandardItem(item)
        } else if (holder is ButtonViewHolder) {
            val item = items[position] as EventFormSettingItem.ButtonItem
            holder.bindButtonItem(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater is created once from the first parent's context and then reused for all
        // later rows.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        val view = layoutInflater.inflate(viewType, parent, false)

        return if (viewType == R.layout.view_holder_event_form_setting_item) {
            StandardViewHolder(ViewHolderEventFormSettingItemBinding.bind(view))
        } else {
            ButtonViewHolder(ViewHolderEventFormSettingButtonBinding.bind(view))
        }
    }

    private fun StandardViewHolder.bindStandardItem(item: EventFormSettingItem.StandardItem) {
        this.title = item.title
        // The property is read when the icon is tapped, not at bind time. A listener assigned
        // later still fires, and while the property is null a tap does nothing.
        setOnItemClick {
            onStandardItemClick?.let {
                onStandardItemClick?.invoke(item)
            }
        }
    }

    private fun ButtonViewHolder.bindButtonItem(item: EventFormSettingItem.ButtonItem) {
        setActionText(item.title)
        setActionClickListener {
            onButtonItemClick?.let {
                onButtonItemClick?.invoke()
            }
        }
    }
}
