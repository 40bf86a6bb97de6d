/*
 * Builds the friends dialog's list from one inbox page of the friends category and reports it on a
 * LiveData as Loading, then Content or Error. The request runs on the io scheduler, delivers on
 * the main thread and is kept in disposables until onCleared.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import net.wellavik.core.core_domain_messages.usecases.getinbox.GetInboxUseCase
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.FriendsContent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

/**
 * The friends are the contacts of the inbox's friends category (3, as the inbox screen names it),
 * each with the address of its conversation.
 */
class SendMessageToFriendViewModelImpl(private val getInboxUseCase: GetInboxUseCase) : ViewModel(), SendMessageToFriendViewModel {

    private val state = MutableLiveData<ViewState>()
    private val disposables = CompositeDisposable()

    override fun viewState(): LiveData<ViewState> = state

    override fun loadFriends() {
        state.value = ViewState.Loading
        // Only the first page is fetched, with no query, so friends on later pages are not listed.
        // Conversations whose contact has no name are dropped, since a Friend needs one, and
        // colorHex is always null here.
        getInboxUseCase.fetchInbox(FRIENDS_CATEGORY, null, 1, InboxResponse::class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                state.value = when (result) {
                    is Success -> ViewState.Content(FriendsContent(result.value.conversations
                        .filter { !it.contact.name.isNullOrEmpty() }
                        .map { Friend(it.contact.name.orEmpty(), Friend.Avatar(it.contact.avatar, null), it.url) }))
                    is Failure -> ViewState.Error(result.error)
                }
            }, { state.value = ViewState.Error(it) })
            .addTo(disposables)
    }

    /**
     * Stops a pending load so its result is never posted after the view model is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
    }

    private companion object {
        const val FRIENDS_CATEGORY = 3
    }
}
