package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel

import androidx.lifecycle.LiveData
import io.reactivex.subjects.BehaviorSubject
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderSelectionState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import net.wellavik.planner.ui.fragments.searcher.viewmodel.SearchViewModel
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

/**
 * Single contract for the inbox home screen, joining its state with the search, RxSubscriber and
 * ConnectionErrorViewModel contracts.
 */
interface InboxHomeViewModel : InboxHomeState, SearchViewModel, RxSubscriber,
    ConnectionErrorViewModel {
    override var selectedCategory: InboxResponse.Category?
    override val unreadCount: BehaviorSubject<Int>
    override val conversationUpdates: BehaviorSubject<FolderSelectionState>
    override val viewState: LiveData<ViewState>
    val unreadTotal: Int
    val searchQuery: String
    val isOffline: Boolean
    /**
     * Exposed as mutable lists, so callers can change their contents in place.
     */
    val folders: MutableList<InboxResponse.Folder>
    fun loadFolders()
    /**
     * Both parameters have defaults, so a bare call loads with refresh set and no search query.
     */
    fun loadConversations(refresh: Boolean = true, query: String? = null)
    fun onConversationClicked(conversation: InboxResponse.Conversation)
    fun onCategorySelected(category: InboxResponse.Category)
    override fun onRetry()
    fun onSearchOpened()
    fun onBackPressed()
    fun onCategoryChanged(category: InboxResponse.Category)
    fun hasConversations() : Boolean
    fun showEmptyState()
    fun hideEmptyState()
    fun setEmptyStateVisible(visible: Boolean)
    fun refresh()
    fun clearSearch()
    fun loadMore()
    fun onFolderSelected(position: Int, folderName: String)
    fun updateConversations(conversations: List<InboxResponse.Conversation>)

    /** How many conversations the shown filter has. */
    val messageCount: BehaviorSubject<Int>
    /** Edit mode: conversations are selected instead of opened. */
    val isEditMode: BehaviorSubject<Boolean>
    /** The folder shown, the same stream as conversationUpdates. */
    val folderSelected: BehaviorSubject<FolderSelectionState>
    /** While the search dialog is open. */
    var filterApplied: Boolean
    /** The name of the folder shown. */
    val screenTitle: String
    /** Shows folder id (named title) from its first page. */
    fun selectFolder(id: Int, title: String)
    fun resetCategory()
    fun onNewConversationReceived()
    fun markSelectedAsRead()
    fun markSelectedAsUnread()
    fun archiveSelectedConversations()
    fun restoreSelectedConversations()
    fun removeSelectedConversations()
}
