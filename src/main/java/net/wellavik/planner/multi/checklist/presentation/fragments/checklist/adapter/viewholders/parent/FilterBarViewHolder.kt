/*
 * Binds the checklist's filter row, which has three parts: a chip bar built from a LiveData list
 * of filter names with an "all" entry in front, a tappable container, and a text view showing the
 * chosen task status. bindFilters observes the filter list and the status on the context's
 * lifecycle. It keeps each LiveData with its observer in fields, so the next bind can detach them
 * before attaching new ones. The status observer rewrites the shown text and then rebuilds its
 * accessibility description through updateSelectedFilterDescription, which reads that text back.
 * The status view also gets an accessibility delegate that labels its click action.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent

import android.view.View
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.GPFilterBarView
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistLayouts
import net.wellavik.planner.multi.checklist.ChecklistStrings
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskStatusFilter

class FilterBarViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
    companion object {
        val viewType = ChecklistLayouts.checklist_filter_bar_item
    }

    /**
     * Any of these views may be missing from the layout, so every use below goes through a safe
     * call, and a missing view just skips its part of the binding.
     */
    private val filterBar = view.findViewById<GPFilterBarView>(ChecklistIds.filter_bar)
    private val filterContainer = view.findViewById<View>(ChecklistIds.filter_container)
    private val selectedFilterView =
        view.findViewById<TextView>(ChecklistIds.selected_filter)
    /**
     * LiveData and observer pairs from the last bindFilters call; they stay null until a bind has
     * observed, and they are used only to remove the old observer at the start of the next bind.
     */
    private var filterListData: LiveData<List<String>>? = null
    private var filterListObserver: Observer<List<String>>? = null
    private var statusData: LiveData<TaskStatusFilter>? = null
    private var statusObserver: Observer<TaskStatusFilter?>? = null

    /**
     * Every call replaces the observers registered by the previous call on the host's lifecycle.
     * If the context is not a LifecycleOwner, no filter items or status text are ever shown.
     */
    fun bindFilters(
        filterList: LiveData<List<String>>,
        selectedFilter: LiveData<String>,
        onItemSelected: ((GPFilterBarItem) -> Unit)?,
        selectedTaskStatusFilter: LiveData<TaskStatusFilter>,
        onFilterClick: (() -> Unit)?,
    ) {
        // Detach first so a recycled holder does not keep updating from a list or status it was
        // bound to before.
        filterListObserver?.let { filterListData?.removeObserver(it) }
        statusObserver?.let { statusData?.removeObserver(it) }
        // The filter list is observed only when the bar view exists and the context is a
        // LifecycleOwner.
        filterBar?.let { view ->
            itemView.context?.let { context ->
                (context as? LifecycleOwner)?.let { owner ->
                    filterListData = filterList
                    filterList.observe(
                        owner,
                        object : Observer<List<String>> {
                            // Runs on each list emission; selectedFilter is only read here, not
                            // observed, so a change to it alone does not re-mark the chips until
                            // the list emits again.
                            override fun onChanged(list: List<String>) {
                                // Copies the emitted list so that inserting the "all" entry does
                                // not touch the LiveData's own value.
                                val newList = list.toMutableList()
                                // The "all" entry always comes first
                                itemView.context.getString(ChecklistStrings.checklist_home_tab_all).let {
                                    newList.add(0, it)
                                }
                                // Ids are positions in the new list, so id 0 is always the "all"
                                // entry. Example: list [Work, Home] with selected filter Home
                                // gives (0, all, unchecked), (1, Work, unchecked), (2, Home,
                                // checked).
                                view.setItems(
                                    newList.mapIndexed { index, field ->
                                        GPFilterBarItem(
                                            id = index,
                                            title = field,
                                            checked =
                                                selectedFilter.value?.let {
                                                    // With a selected value, every item whose title
                                                    // equals it is checked, which can be none or
                                                    // several; with no value, only the "all" entry at
                                                    // index 0 is checked.
                                                    field == it
                                                } ?: (index == 0),
                                        )
                                    },
                                )
                                // Registered again on each emission, each time forwarding to the
                                // same onItemSelected; a null callback makes selection do nothing.
                                view.setOnItemSelected { selectedItem ->
                                    onItemSelected?.invoke(selectedItem)
                                }
                                view.setItemAccessibilityPrefix(
                                    view.resources.getString(ChecklistStrings.checklist_filter_task_by),
                                )
                            }
                        }.also { filterListObserver = it },
                    )
                }
            }
        }
        // Set on every bind, even without a LifecycleOwner, so the container stays tappable.
        filterContainer?.setOnClickListener {
            onFilterClick?.invoke()
        }
        (itemView.context as? LifecycleOwner)?.let { owner ->
            statusData = selectedTaskStatusFilter
            // Depends only on the context being a LifecycleOwner, not on the filter bar existing.
            selectedTaskStatusFilter.observe(
                owner,
                object : Observer<TaskStatusFilter?> {
                    override fun onChanged(status: TaskStatusFilter?) {
                        selectedFilterView?.text =
                            itemView.context.getString(
                                when (status) {
                                    TaskStatusFilter.ALL -> {
                                        ChecklistStrings.checklist_home_tab_all
                                    }
                                    TaskStatusFilter.DONE -> {
                                        ChecklistStrings.checklist_status_done
                                    }
                                    else -> {
                                        ChecklistStrings.checklist_status_pending
                                    }
                                },
                            )
                        // Runs after the text is set because the description embeds the current
                        // text.
                        updateSelectedFilterDescription()
                    }
                }.also { statusObserver = it },
            )
        }
        // Reads the text as it is at this moment. The status observer rebuilds this description
        // on each later change.
        updateSelectedFilterDescription()

        // Each bind installs a fresh delegate on the status view, replacing the one from the
        // previous bind.
        selectedFilterView?.let { filterView ->
            ViewCompat.setAccessibilityDelegate(
                filterView,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat,
                    ) {
                        // Keeps the default node info and only adds a labelled click action, so
                        // accessibility services can describe what a tap on the status does.
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        val action =
                            AccessibilityActionCompat(
                                AccessibilityNodeInfoCompat.ACTION_CLICK,
                                host.resources.getString(ChecklistStrings.checklist_change_filter),
                            )
                        info.addAction(action)
                    }
                },
            )
        }
    }

    /**
     * Builds "<filter by> <status>. <current text> <hint>" from string resources and the text
     * view's current text; nothing happens when the view is missing.
     */
    private fun updateSelectedFilterDescription() {
        selectedFilterView?.contentDescription =
            "${selectedFilterView?.resources?.getString(
                ChecklistStrings.checklist_filter_task_by,
            )} ${
                selectedFilterView?.resources?.getString(
                    ChecklistStrings.checklist_status,
                )
            }. ${selectedFilterView?.text} ${
                selectedFilterView
                    ?.resources
                    ?.getString(ChecklistStrings.checklist_selected_filter_hint)
            }"
    }
}
