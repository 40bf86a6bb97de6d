/*
 * Defines the rows of the checklist adapter: the progress header, the filter bar, the postponement
 * banner, an empty placeholder, expandable task groups and their swipeable task rows. Each item
 * names its layout, builds its holder and hands its data, LiveData or callbacks to that holder on
 * bind. Rows that appear once compare equal by class alone, while groups and tasks compare by the
 * data they wrap, so the adapter can tell rows apart on update. Groups create their task rows when
 * built and read the shared ChecklistAdapterHolder setting to choose a layout.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter

import android.view.View
import androidx.lifecycle.LiveData
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableItem
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child.ChildTaskViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child.TaskViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.BaseParentViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.FilterBarViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.HeaderProgressViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.ParentSectionViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.PostponementBannerViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.section.ParentSectionHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.section.ParentTaskGroupAltViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.section.ParentTaskGroupViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskStatusFilter

/**
 * Short name for the adapter type that every item's create and bind methods take.
 */
private typealias Adapter = FlexibleAdapter<IFlexible<*>>

/**
 * A row that stands once in the list: rows of one class are equal.
 */
abstract class SingleRowItem<VH : androidx.recyclerview.widget.RecyclerView.ViewHolder> : AbstractFlexibleItem<VH>() {
    // Any two instances of one subclass are equal and hash alike, whatever their fields. For
    // example, a new FiltersItem built on other LiveData still counts as the same row as the old
    // one.
    override fun equals(other: Any?) = other != null && other::class == this::class
    override fun hashCode() = this::class.hashCode()
}

class ChecklistHeaderItem(private val summary: LiveData<Header>) : SingleRowItem<HeaderProgressViewHolder>() {
    /**
     * The holder's viewType is returned as the layout resource here.
     */
    override fun getLayoutRes() = HeaderProgressViewHolder.viewType
    override fun createViewHolder(view: View, adapter: Adapter) = HeaderProgressViewHolder(view, adapter)
    override fun bindViewHolder(adapter: Adapter, holder: HeaderProgressViewHolder, position: Int, payloads: MutableList<Any>) =
        holder.bindHeader(summary)
}

/**
 * Takes the category list and the chosen category, the chosen status and two callbacks for the
 * filter bar holder. A category pick comes back as a GPFilterBarItem, while the status control
 * only reports a click.
 */
class FiltersItem(
    private val categories: LiveData<List<String>>,
    private val selectedCategory: LiveData<String>,
    private val onItemSelected: (GPFilterBarItem) -> Unit,
    private val selectedStatus: LiveData<TaskStatusFilter>,
    private val onFilterClick: () -> Unit
) : SingleRowItem<FilterBarViewHolder>() {
    override fun getLayoutRes() = FilterBarViewHolder.viewType
    override fun createViewHolder(view: View, adapter: Adapter) = FilterBarViewHolder(view, adapter)
    override fun bindViewHolder(adapter: Adapter, holder: FilterBarViewHolder, position: Int, payloads: MutableList<Any>) =
        holder.bindFilters(categories, selectedCategory, onItemSelected, selectedStatus, onFilterClick)
}

/**
 * Carries the banner texts and the action and close callbacks. Because equality is by class, a new
 * banner object alone does not make a different row.
 */
class PostponementBannerItem(
    private val banner: TaskResponse.PostponementBanner,
    private val onActionClick: () -> Unit,
    private val onCloseClick: () -> Unit
) : SingleRowItem<PostponementBannerViewHolder>() {
    override fun getLayoutRes() = PostponementBannerViewHolder.viewType
    override fun createViewHolder(view: View, adapter: Adapter) = PostponementBannerViewHolder(view, adapter)
    override fun bindViewHolder(adapter: Adapter, holder: PostponementBannerViewHolder, position: Int, payloads: MutableList<Any>) =
        holder.bindBanner(banner, onActionClick, onCloseClick)
}

/**
 * The placeholder shown when no task passes the filters.
 */
class EmptyTasksItem : SingleRowItem<ParentSectionViewHolder>() {
    override fun getLayoutRes() = ParentSectionViewHolder.viewType
    override fun createViewHolder(view: View, adapter: Adapter) = ParentSectionViewHolder(view, adapter)
    /**
     * Binding does nothing, so the row shows only what its layout holds.
     */
    override fun bindViewHolder(adapter: Adapter, holder: ParentSectionViewHolder, position: Int, payloads: MutableList<Any>) = Unit
}

/**
 * A group of tasks; it starts expanded. With the legacy behaviour on it uses the alternative
 * section layout.
 */
class TaskGroupItem(val group: TaskGroup) : AbstractExpandableItem<BaseParentViewHolder, TaskListItem>() {
    init {
        // Groups start expanded, so their tasks show at once. subItems is built from the group's
        // items at construction only, so an edit to that list shows only through a new
        // TaskGroupItem.
        isExpanded = true
        subItems = group.items.map { TaskListItem(it) }
    }

    /**
     * With the legacy flag on, areSectionsExpandable is false and the alternative layout is used.
     * The setting is read on each call, not stored.
     */
    override fun getLayoutRes() =
        if (ChecklistAdapterHolder.areSectionsExpandable()) ParentTaskGroupViewHolder.layoutId else ParentTaskGroupAltViewHolder.layoutId

    /**
     * The holder is chosen by comparing against the layout just picked, so layout and holder stay
     * in step.
     */
    override fun createViewHolder(view: View, adapter: Adapter): BaseParentViewHolder =
        if (layoutRes == ParentTaskGroupViewHolder.layoutId) ParentTaskGroupViewHolder(view, adapter) else ParentTaskGroupAltViewHolder(view, adapter)

    override fun bindViewHolder(adapter: Adapter, holder: BaseParentViewHolder, position: Int, payloads: MutableList<Any>) =
        (holder as ParentSectionHolder).bind(group, this)

    /**
     * TaskGroup is a data class with a mutable items list, so this equality and hash change
     * whenever that list is edited.
     */
    override fun equals(other: Any?) = other is TaskGroupItem && other.group == group
    override fun hashCode() = group.hashCode()
}

/**
 * The sections' holders name the group item this way.
 */
typealias ChecklistGroupItem = TaskGroupItem

/**
 * A task row; it can be swiped.
 */
class TaskListItem(val taskItem: TaskItem) : AbstractFlexibleItem<TaskViewHolder>() {
    init {
        // ChecklistAdapter turns the swipe direction into delete or done.
        isSwipeable = true
    }

    override fun getLayoutRes() = ChildTaskViewHolder.viewType
    override fun createViewHolder(view: View, adapter: Adapter) = ChildTaskViewHolder(view, adapter)
    override fun bindViewHolder(adapter: Adapter, holder: TaskViewHolder, position: Int, payloads: MutableList<Any>) =
        holder.bindTask(taskItem, adapter as? ChecklistAdapter)

    /**
     * Because equality is by task, a task whose data changed counts as a different row.
     */
    override fun equals(other: Any?) = other is TaskListItem && other.taskItem == taskItem
    override fun hashCode() = taskItem.hashCode()
}
