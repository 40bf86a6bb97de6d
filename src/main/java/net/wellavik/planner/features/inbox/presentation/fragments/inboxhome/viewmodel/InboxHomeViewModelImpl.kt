/*
 * Keeps the inbox list's paging, search and edit-mode selection. loadConversations asks the use
 * case for one page of filterId() with the current query, and onPageLoaded appends it to
 * conversations, advances page, replaces the folders, sets the pagination flag, publishes the
 * unread and total counts on BehaviorSubjects and posts the page as a Loaded event. The batch
 * actions read the isSelected flags on those conversation objects, send the selected ids through
 * update() and map the outcome to an InboxHomeEvent or InboxHomeError. Requests run on
 * subscribeScheduler, deliver on observeScheduler and stay in disposables until onCleared.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import net.wellavik.core.core_domain_messages.usecases.getinbox.GetInboxUseCase
import net.wellavik.core.core_domain_messages.usecases.updateconversations.UpdateConversationsUseCase
import net.wellavik.core.core_domain_messages.usecases.updateconversations.UpdateConversationsUseCase.Action
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.interfaces.pagination.InboxPaginationViewModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderSelectionState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxHomeError
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxHomeEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

/**
 * The inbox: pages of the folder shown (or of the category picked in folder 1), loaded one after
 * the other, and the changes to the conversations selected in edit mode. A query searches the
 * conversations instead; its rows also go to searchResults. Content states are InboxHomeEvents,
 * Error states InboxHomeErrors or the use case's errors.
 */
class InboxHomeViewModelImpl(
    private val getInboxUseCase: GetInboxUseCase,
    private val updateConversationsUseCase: UpdateConversationsUseCase
) : ViewModel(), InboxHomeViewModel, InboxHomeHeader, InboxPaginationViewModel {

    override val disposables = CompositeDisposable()
    private val state = MutableLiveData<ViewState>()
    override val viewState: LiveData<ViewState> = state
    override val searchResults = MutableLiveData<List<Any>>()

    /**
     * A BehaviorSubject hands its latest value to each new subscriber and lets callers such as the
     * adapter read it through value.
     */
    override val isEditMode: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val loading get() = isEditMode
    override val unreadCount: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    override val messageCount: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    /**
     * It has no initial value: until a folder is picked, filterId falls back to INBOX and
     * screenTitle is empty.
     */
    override val folderSelected: BehaviorSubject<FolderSelectionState> = BehaviorSubject.create()
    override val conversationUpdates get() = folderSelected

    override var selectedCategory: InboxResponse.Category? = null
    override val folders = mutableListOf<InboxResponse.Folder>()
    private var lastPage: InboxResponse? = null
    /**
     * Before any page has loaded, this returns a new empty list each time, so anything added to it
     * then is lost.
     */
    override val categories: MutableList<InboxResponse.Category> get() = lastPage?.categories ?: mutableListOf()
    override var isSearchActive = false
    override var isFilterApplied = false
        private set
    override var filterApplied = false
    override var searchQuery = ""
        private set

    /** While the first page loads, until the screen has had it. */
    override var isFirstPage = true
        private set
    override var isPaginationEnabled = true
    /**
     * Number of the last page loaded; 0 means none yet.
     */
    private var page = 0
    /**
     * Only the latest page request is kept; disposing it stops an older page from arriving after a
     * newer one.
     */
    private var request: Disposable? = null
    /**
     * Every conversation loaded for the current filter and query, across pages; the selection
     * flags live on these objects.
     */
    private val conversations = mutableListOf<InboxResponse.Conversation>()

    /** The number of conversations selected. */
    override val unreadTotal get() = conversations.count { it.isSelected }
    /** Whether there is a selection to act on. */
    override val isOffline get() = unreadTotal > 0
    override val screenTitle get() = folderSelected.value?.folder?.title.orEmpty()

    /** Folder 1 with a category other than 0 (every category) shows that category. */
    private fun filterId(): Int {
        val folder = folderSelected.value?.folder?.id ?: INBOX
        val category = selectedCategory?.id ?: 0
        // Examples: folder 1 with category 7 gives 7; folder 2 with category 7 gives 2; folder 1
        // with no category or category 0 gives 1.
        return if (folder == INBOX && category != 0) category else folder
    }

    /**
     * refresh (or another query than the last) loads the first page; otherwise the page after the
     * last one loaded.
     */
    override fun loadConversations(refresh: Boolean, query: String?) {
        // Example: after page 2, loadMore with the same query asks for page 3; a new query resets
        // and asks for page 1.
        if (refresh || query.orEmpty() != searchQuery) {
            page = 0
        }
        searchQuery = query.orEmpty()
        val next = page + 1
        isFirstPage = next == 1
        if (isFirstPage) {
            // Loading is posted only for the first page, so later pages keep the list on screen.
            state.value = ViewState.Loading
        }
        request?.dispose()
        // The query goes as the caller gave it, null included, while searchQuery keeps it as a
        // string.
        request = getInboxUseCase.fetchInbox(filterId(), query, next, InboxResponse::class)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe({ result ->
                when (result) {
                    is Success -> onPageLoaded(next, result.value)
                    is Failure -> state.value = ViewState.Error(result.error)
                }
            }, { state.value = ViewState.Error(it) })
            .also { disposables.add(it) }
    }

    private fun onPageLoaded(number: Int, response: InboxResponse) {
        // page moves on only on success, so after a failure loadMore asks for the same page again.
        page = number
        lastPage = response
        if (number == 1) {
            conversations.clear()
        }
        conversations.addAll(response.conversations)
        folders.clear()
        folders.addAll(response.folders)
        isFilterApplied = true
        // Example: 40 loaded of a total of 45 keeps paging on; 45 of 45 turns it off.
        isPaginationEnabled = conversations.size < response.total
        unreadCount.onNext(response.pendingMessages)
        messageCount.onNext(response.total)
        if (searchQuery.isNotEmpty()) {
            // A copy of all rows loaded so far, earlier pages included.
            searchResults.value = conversations.toList()
        }
        state.value = ViewState.Content(InboxHomeEvent.Loaded(response))
        // Cleared only after Content is posted, so observers handling page 1 still see isFirstPage
        // as true.
        isFirstPage = false
    }

    override fun loadFolders() = loadConversations()

    override fun refresh() = loadConversations()

    /**
     * Keeps the current query; an empty one is sent as null.
     */
    override fun loadMore() = loadConversations(false, searchQuery.ifEmpty { null })

    /**
     * Retry always restarts at the first page.
     */
    override fun onRetry() = loadConversations(true, searchQuery.ifEmpty { null })

    override fun selectFolder(id: Int, title: String) {
        // A fresh FolderSelectionState takes its defaults, so edit mode and categoryId reset;
        // selectedCategory itself is kept and still filters folder 1.
        folderSelected.onNext(FolderSelectionState(InboxResponse.Folder(id, title)))
        loadConversations()
    }

    override fun onFolderSelected(position: Int, folderName: String) {
        // A position outside folders does nothing; the title used is folderName.
        folders.getOrNull(position)?.let { selectFolder(it.id, folderName) }
    }

    /** Picks the category without loading (the page being shown already has it). */
    override fun onCategorySelected(category: InboxResponse.Category) {
        // The next load starts over only when the category id changes; no category counts as 0.
        if ((selectedCategory?.id ?: 0) != category.id) page = 0
        selectedCategory = category
        folderSelected.value?.let { folderSelected.onNext(it.copy(categoryId = category.id)) }
    }

    override fun updateSelectedCategory(category: InboxResponse.Category?) {
        selectedCategory = category
        folderSelected.value?.let { folderSelected.onNext(it.copy(categoryId = category?.id)) }
        loadConversations()
    }

    override fun onCategoryChanged(category: InboxResponse.Category) = updateSelectedCategory(category)

    override fun resetCategory() {
        selectedCategory = null
    }

    override fun onConversationClicked(conversation: InboxResponse.Conversation) {
        // Toggles the flag on the conversation object; update() later reads these flags.
        conversation.isSelected = !conversation.isSelected
    }

    /** Turns edit mode on or off; off drops the selection. */
    override fun setEmptyStateVisible(visible: Boolean) {
        if (!visible) {
            // Leaving edit mode clears every selection.
            conversations.forEach { it.isSelected = false }
        }
        isEditMode.onNext(visible)
    }

    override fun showEmptyState() = setEmptyStateVisible(true)

    override fun hideEmptyState() = setEmptyStateVisible(false)

    override fun onBackPressed() = setEmptyStateVisible(false)

    override fun hasConversations() = conversations.isNotEmpty()

    override fun updateConversations(conversations: List<InboxResponse.Conversation>) {
        this.conversations.clear()
        // Replaces the loaded list with the screen's; its size counts toward isPaginationEnabled
        // when the next page arrives.
        this.conversations.addAll(conversations)
    }

    override fun onNewConversationReceived() {
        // One more conversation in the shown filter's count.
        messageCount.onNext((messageCount.value ?: 0) + 1)
    }

    override fun onSearchOpened() {
        isSearchActive = true
    }

    override fun clearSearch() {
        searchQuery = ""
        searchResults.value = emptyList()
    }

    override fun onSearchClosed() {
        // Cancels a search page that is still loading.
        request?.dispose()
        isSearchActive = false
        clearSearch()
    }

    override fun markSelectedAsRead() = update(Action.READ, { ids, left ->
        conversations.filter { it.id in ids }.forEach { it.isRead = true }
        InboxHomeEvent.MarkedRead(ids, left)
    }) { count, cause -> InboxHomeError.MarkReadFailed(count, cause) }

    override fun markSelectedAsUnread() = update(Action.UNREAD, { ids, left ->
        conversations.filter { it.id in ids }.forEach { it.isRead = false }
        InboxHomeEvent.MarkedUnread(ids, left)
    }) { count, cause -> InboxHomeError.MarkUnreadFailed(count, cause) }

    /**
     * Archived, restored and deleted conversations leave the folder shown, so they are dropped
     * locally.
     */
    override fun archiveSelectedConversations() = update(Action.ARCHIVE, { ids, _ ->
        leave(ids)
        InboxHomeEvent.Archived(ids)
    }) { count, cause -> InboxHomeError.ArchiveFailed(count, cause) }

    override fun restoreSelectedConversations() = update(Action.RESTORE, { ids, _ ->
        leave(ids)
        InboxHomeEvent.Restored(ids)
    }) { count, cause -> InboxHomeError.ArchiveFailed(count, cause) }

    override fun removeSelectedConversations() = update(Action.DELETE, { ids, _ ->
        leave(ids)
        InboxHomeEvent.Deleted(ids)
    }) { count, cause -> InboxHomeError.DeleteFailed(count, cause) }

    /** The conversations of ids are no longer in the folder shown; edit mode ends. */
    private fun leave(ids: List<Int>) {
        conversations.removeAll { it.id in ids }
        // Example: a count of 3 less 5 removed ends at 0, never below.
        messageCount.onNext(((messageCount.value ?: 0) - ids.size).coerceAtLeast(0))
        // Also ends edit mode, clearing any selection left.
        setEmptyStateVisible(false)
    }

    private fun update(action: Action, done: (List<Int>, Int) -> InboxHomeEvent, failed: (Int, Throwable) -> InboxHomeError) {
        // The selection is read once here; changes made while the request runs do not alter the
        // ids the result reports.
        val ids = conversations.filter { it.isSelected }.map { it.id }
        // With nothing selected, no request is made and no state is posted.
        if (ids.isEmpty()) return
        updateConversationsUseCase.updateConversations(ids, action)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe({ result ->
                when (result) {
                    is Success -> {
                        // The use case's Int is the unread count left; it is published before the
                        // event that also carries it.
                        unreadCount.onNext(result.value)
                        state.value = ViewState.Content(done(ids, result.value))
                    }
                    is Failure -> state.value = ViewState.Error(failed(ids.size, result.error))
                }
            }, { state.value = ViewState.Error(failed(ids.size, it)) })
            .also { disposables.add(it) }
    }

    override fun onCleared() {
        // Stops every page and update request still running.
        disposables.dispose()
    }

    private companion object {
        /**
         * The folder that can be narrowed by category, and the one used before any folder is
         * picked.
         */
        const val INBOX = 1
    }
}
