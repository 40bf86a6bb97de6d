/*
 * Contract for the friends dialog: loadFriends fills viewState, which the dialog observes.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState

interface SendMessageToFriendViewModel {
    /** Loading, then Content(FriendsContent) or Error. */
    fun viewState(): LiveData<ViewState>

    fun loadFriends()
}
