/*
 * Declares the shared state of the inbox home screen. BehaviorSubject streams replay their latest
 * loading flag, unread count and folder selection to each new subscriber. Beside them sit the
 * selected category, the category list and the search and filter flags.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel

import io.reactivex.subjects.BehaviorSubject
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderSelectionState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

interface InboxHomeState {
    val loading: BehaviorSubject<Boolean>
    val unreadCount: BehaviorSubject<Int>
    var selectedCategory: InboxResponse.Category?
    fun updateSelectedCategory(category: InboxResponse.Category?)
    val categories: MutableList<InboxResponse.Category>
    val conversationUpdates: BehaviorSubject<FolderSelectionState>
    var isSearchActive: Boolean
    val isFilterApplied: Boolean
}
