/*
 * Shows the event form's settings in a RecyclerView and picks one of three row kinds for each
 * setting: a switch row, a read-only row with an enabled or disabled label, or a remove-event
 * action row. Rows take their state streams and click sinks from the view model's
 * settingsInformation when they are created and bound. So viewModel should be assigned before the
 * list is laid out; while it is null, rows bind to no stream and clicks go nowhere. replaceItems
 * swaps the whole list and redraws every row.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderEventFormSettingBinding
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderEventFormSettingNotModifiableBinding
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderEventFormSettingRemoveEventBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormSetting
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormSetting.*
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormViewModel

class EventFormSettingAdapter(
        private val isEditable: Boolean,
        private val items: MutableList<EventFormSetting> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Click lambdas read this when the click happens, so a later assignment reaches them. The
     * disposables and toggle streams are only read when a holder is created or bound.
     */
    var viewModel: EventFormViewModel? = null
    /**
     * Created once from the first parent's context and reused for every later inflation.
     */
    private lateinit var layoutInflater: LayoutInflater

    fun replaceItems(items: List<EventFormSetting>){
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Order matters. CREATE_LISTS and REMOVE_EVENT get fixed row kinds whatever isEditable is, and
     * any other setting becomes a switch only when the form is editable. For example,
     * ALLOW_CREATE_LIST on a non-editable form becomes a read-only row.
     */
    override fun getItemViewType(position: Int)  = when {
        items[position] == CREATE_LISTS -> GuestListViewTypes.EVENT_FORM_SETTING_NOT_MODIFIABLE
        items[position] == REMOVE_EVENT -> GuestListViewTypes.EVENT_FORM_SETTING_REMOVE_EVENT
        isEditable.not() -> GuestListViewTypes.EVENT_FORM_SETTING_NOT_MODIFIABLE
        else -> GuestListViewTypes.EVENT_FORM_SETTING
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // ActionViewHolder needs no binding step here because its callback was fixed in
        // onCreateViewHolder.
        when (holder) {
            is ToggleViewHolder -> bindSwitchHolder(holder, item)
            is SettingViewHolder -> bindCheckboxHolder(holder, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        // The view type doubles as the layout resource to inflate, so each GuestListViewTypes
        // value used here must be a layout id.
        val layoutView = layoutInflater.inflate(viewType, parent, false)

        return when (viewType) {
            // disposables is read now, at creation. If viewModel is still null, this holder never
            // subscribes to its toggle, even after later rebinds.
            GuestListViewTypes.EVENT_FORM_SETTING -> ToggleViewHolder(
                    viewModel?.disposables,
                    ViewHolderEventFormSettingBinding.bind(layoutView)
            )
            GuestListViewTypes.EVENT_FORM_SETTING_REMOVE_EVENT -> ActionViewHolder(
                    ViewHolderEventFormSettingRemoveEventBinding.bind(layoutView)
            ) { viewModel?.settingsInformation?.removeEventClicks?.onNext(true) }
            else -> SettingViewHolder(
                    viewModel?.disposables,
                    ViewHolderEventFormSettingNotModifiableBinding.bind(layoutView)
            )
        }
    }

    /**
     * ALLOW_CREATE_LIST and ALLOW_EDIT_LIST map to the first and second toggle subjects. Any other
     * setting gets null, which leaves the switch tied to no stream.
     */
    private fun bindSwitchHolder(holder: ToggleViewHolder, setting: EventFormSetting){
        holder.apply {
            title = itemView.context.getString(setting.title)
            bindToggleSubject(
                    when(setting){
                        ALLOW_CREATE_LIST -> viewModel?.settingsInformation?.firstToggle
                        ALLOW_EDIT_LIST -> viewModel?.settingsInformation?.secondToggle
                        else -> null
                    }
            )
            onItemClick = { viewModel?.settingsInformation?.settingClicks?.onNext(setting) }
        }
    }

    /**
     * The read-only row reuses the first and second toggles, here for ALLOW_CARDS and
     * HOSTESS_SYSTEM. REMINDERS shows as enabled through a one-item stream, provided the holder
     * has disposables.
     */
    private fun bindCheckboxHolder(holder: SettingViewHolder, setting: EventFormSetting){
        holder.apply {
            title = itemView.context.getString(setting.title)
            bindToggle(
                    when(setting){
                        ALLOW_CARDS -> viewModel?.settingsInformation?.firstToggle
                        HOSTESS_SYSTEM -> viewModel?.settingsInformation?.secondToggle
                        REMINDERS -> Observable.just(true)
                        else -> null
                    }
            )
            onItemClick = { viewModel?.settingsInformation?.settingClicks?.onNext(setting) }
        }
    }

}
