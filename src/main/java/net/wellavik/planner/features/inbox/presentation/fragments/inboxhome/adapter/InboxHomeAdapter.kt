/*
 * Keeps every row of the inbox list in one mutable list of mixed items and picks the view type
 * from each item's class: header, conversation, empty state or loading footer. The screen fills it
 * through setItems and addItems and changes it through the remove, update and add methods, each of
 * which calls notifyDataSetChanged; only showLoading and hideLoading notify single rows. Selection
 * lives in the isSelected flags of the conversation objects, and edit mode is read from the view
 * model's isEditMode when a row is bound.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.base.interfaces.pagination.PaginationAdapter
import net.wellavik.libraries.base.interfaces.pagination.PaginationItem
import net.wellavik.planner.features.inbox.databinding.InboxCheckBinding
import net.wellavik.planner.features.inbox.databinding.InboxHomeHeaderBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel.InboxHomeViewModel
import net.wellavik.planner.ui.fragments.searcher.SearchResultsAdapter
import net.wellavik.planner.ui.viewholders.PaginationLoadingViewHolder
import net.wellavik.planner.ui.views.basicinfoview.BasicInfoView

/**
 * The inbox list: the header (CategoryItem.EmptyItem), the conversations, the empty state
 * (CategoryItem.SubtitledItem) and, while the next page loads, a loading footer. Reaching the last
 * conversation calls onEmptyState (the screen asks for the next page); a click opens a
 * conversation, or in edit mode selects it (onItemClick), as a long click does.
 */
internal class InboxHomeAdapter(
    private val onEmptyState: () -> Unit,
    private val viewModel: InboxHomeViewModel,
    private val onItemSelected: () -> Unit,
    private val onConversationOpened: (String, Int) -> Unit,
    private val onItemClick: (InboxResponse.Conversation) -> Unit,
    private val onSearchSubmitted: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PaginationAdapter, SearchResultsAdapter {

    /**
     * A single instance, so showLoading's membership check keeps at most one footer in the list;
     * its id is -1.
     */
    private object LoadingFooter : PaginationItem {
        override val id = -1
    }

    private val items = mutableListOf<Any>()

    override fun getItemCount() = items.size

    /**
     * Any item that is not a header, conversation or empty state, such as LoadingFooter, is drawn
     * as the loading row.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        CategoryItem.EmptyItem -> HEADER
        is InboxResponse.Conversation -> CONVERSATION
        is CategoryItem.SubtitledItem -> EMPTY
        else -> LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            HEADER -> HeaderViewHolder(viewModel, onItemSelected, InboxHomeHeaderBinding.inflate(inflater, parent, false))
            CONVERSATION -> ConversationViewHolder(InboxCheckBinding.inflate(inflater, parent, false))
            // The empty state needs no holder logic, so an anonymous holder wraps a full-width
            // BasicInfoView.
            EMPTY -> object : RecyclerView.ViewHolder(BasicInfoView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}
            else -> PaginationLoadingViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is InboxResponse.Conversation -> {
                // Read at bind time and captured by the click handlers, so rows must be bound
                // again when edit mode changes.
                val editing = viewModel.isEditMode.value == true
                (holder as ConversationViewHolder).bind(item, editing, onClick = {
                    if (editing) {
                        onItemClick(item)
                        // Rebinding the row shows its new check state; bindingAdapterPosition is
                        // read at click time, so it follows any moves since the row was bound.
                        notifyItemChanged(holder.bindingAdapterPosition)
                    } else {
                        onConversationOpened(item.url, holder.bindingAdapterPosition)
                    }
                }, onLongClick = {
                    onItemClick(item)
                    notifyItemChanged(holder.bindingAdapterPosition)
                })
                // Identity check against the last conversation in the list; each bind of that row,
                // rebinds included, calls onEmptyState again.
                if (item === items.lastOrNull { it is InboxResponse.Conversation }) {
                    onEmptyState()
                }
            }
            is CategoryItem.SubtitledItem -> (holder.itemView as BasicInfoView).apply {
                title = item.title
                subtitle = item.subtitle
                drawable = item.icon
            }
        }
    }

    private fun conversations() = items.filterIsInstance<InboxResponse.Conversation>()

    fun conversationsCount() = conversations().size

    fun findConversation(id: Int) = conversations().firstOrNull { it.id == id }

    /**
     * False with no conversations, where all() alone would give true.
     */
    fun areAllSelected() = conversations().let { it.isNotEmpty() && it.all { c -> c.isSelected } }

    /** Selects or deselects every conversation; the screen's edit state is shown again. */
    fun setAllSelected(selected: Boolean) {
        conversations().forEach { it.isSelected = selected }
        notifyDataSetChanged()
        // Keeps edit mode on after selecting or deselecting everything.
        viewModel.setEmptyStateVisible(true)
    }

    override fun setItems(items: List<Any>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /** Adds a page: the footer goes, the rows come after the last ones. */
    fun addItems(items: List<Any>) {
        // The footer is dropped first, so the new page follows the last rows and not the footer.
        this.items.remove(LoadingFooter)
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Removes the conversations of idList; with none left, the empty state takes their place and
     * onEmpty is called.
     */
    fun removeConversations(idList: List<Int>, emptyItem: () -> CategoryItem.SubtitledItem, onEmpty: () -> Unit) {
        items.removeAll { it is InboxResponse.Conversation && it.id in idList }
        if (conversationsCount() == 0) {
            // Any old empty state is removed, so exactly one is added.
            items.removeAll { it is CategoryItem.SubtitledItem }
            items.add(emptyItem())
            onEmpty()
        }
        notifyDataSetChanged()
    }

    fun updateReadState(idList: List<Int>, read: Boolean) {
        conversations().filter { it.id in idList }.forEach {
            it.isRead = read
            // Example: marking read turns 3 unread into 0; marking unread keeps 3 but turns 0 into
            // 1.
            it.unreadMessagesCount = if (read) 0 else it.unreadMessagesCount.coerceAtLeast(1)
        }
        notifyDataSetChanged()
    }

    /** Puts the conversation first among the conversations (after the header) and tells where. */
    fun addOrUpdateConversation(conversation: InboxResponse.Conversation, onPosition: (Int) -> Unit) {
        // remove matches by equals, which Conversation does not override, so only this same
        // instance is taken out before it is inserted again.
        items.remove(conversation)
        items.removeAll { it is CategoryItem.SubtitledItem }
        // Rows that are CategoryItems are skipped: with a header before c1 and c2 the conversation
        // goes to index 1, and with no other rows it is appended.
        val position = items.indexOfFirst { it !is CategoryItem }.takeIf { it >= 0 } ?: items.size
        items.add(position, conversation)
        notifyDataSetChanged()
        onPosition(position)
    }

    override fun reset() {
        // Keeps only the header, dropping conversations, the empty state and the footer.
        items.retainAll { it === CategoryItem.EmptyItem }
        notifyDataSetChanged()
    }

    override fun showLoading() {
        if (LoadingFooter !in items) {
            items.add(LoadingFooter)
            // The footer always goes last.
            notifyItemInserted(items.lastIndex)
        }
    }

    override fun hideLoading() {
        val position = items.indexOf(LoadingFooter)
        // With no footer there is nothing to remove.
        if (position >= 0) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /** The loading footer goes; the screen stops asking for pages through the view model. */
    override fun dismissLoadMore() = hideLoading()

    /** The search dialog's query was submitted: the screen loads its first page. */
    override fun onSearchSubmitted() = onSearchSubmitted.invoke()

    /**
     * Conversations and the footer are the PaginationItems here.
     */
    override fun positions(): List<PaginationItem> = items.filterIsInstance<PaginationItem>()

    private companion object {
        const val HEADER = 0
        const val CONVERSATION = 1
        const val EMPTY = 2
        const val LOADING = 3
    }
}
