/*
 * Loading and saving each post a progress state, run a use case on the IO dispatcher inside
 * viewModelScope, then post Content with Loaded or Saved, or Error with LoadError or SaveError.
 * The loaded profile stays in userProfile for save to send, and each request stores itself in
 * retryAction so onRetry repeats whichever was started last.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfile
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRole
import net.wellavik.core.core_domain_user.usecases.getrolelist.GetRoleListUseCase
import net.wellavik.core.core_domain_user.usecases.getuserprofile.GetUserProfileUseCase
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.model.EditProfileError
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.model.EditProfileEvent

class EditProfileViewModelImpl(
    private val sharedEvents: EventsStreams,
    private val getRoleListUC: GetRoleListUseCase,
    private val getUserProfileUC: GetUserProfileUseCase,
    private val saveUserProfileUC: SaveUserProfileUseCase,
    private val editEnabled: Boolean
) : ViewModel(), EditProfileViewModel {

    /**
     * Created on first use; postValue lets IO coroutines publish, and only the latest of several
     * quick posts reaches observers.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }
    /**
     * Written by a successful load on an IO thread; save sends whatever it holds when its
     * coroutine runs.
     */
    override var userProfile: UserProfile? = null
    // Last request started, repeated by retry()
    private var retryAction: (() -> Unit)? = null
    override fun onRetry() {
        retryAction?.invoke()
    }

    override val isEditEnabled: Boolean
        get() = editEnabled

    override fun saveUserProfile() {
        postWaiting()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // With no profile the coroutine ends here, so the Waiting state above is followed
                // by no other state.
                val userProfile = userProfile ?: return@launch
                when (val saveProfileResponse = saveUserProfileUC(userProfile)) {

                    is Failure -> postError(EditProfileError.SaveError)

                    is Success -> {
                        // A Success carrying false is still reported as SaveError; only true
                        // yields Saved.
                        if (saveProfileResponse.value) postContent(EditProfileEvent.Saved)
                        else postError(EditProfileError.SaveError)
                    }
                }
            } catch (exception: Throwable) {
                // Any throwable from the use case becomes SaveError instead of escaping the
                // coroutine.
                postError(EditProfileError.SaveError)
            }
        }
        // Set right after launching, so a retry repeats the whole save including its Waiting post.
        retryAction = { saveUserProfile() }
    }

    override fun loadUserProfile() {
        postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                when (val userProfileResponse = getUserProfileUC()) {
                    is Failure -> postError(EditProfileError.LoadError)
                    is Success -> {
                        userProfile = userProfileResponse.value
                        postContent(EditProfileEvent.Loaded)
                    }
                }
            } catch (exception: Throwable) {
                postError(EditProfileError.LoadError)
            }
        }
        retryAction = { loadUserProfile() }
    }

    /**
     * Calls the role use case on every read; nothing is cached.
     */
    override val userRoles: List<UserRole>
        get() = getRoleListUC()

    override fun openUrl(url: String) {
        // Wraps the URL in an Event and assigns it to the shared subtitle stream instead of
        // handling it here.
        sharedEvents.subtitle.value = Event(url)
    }

    override fun clearUserProfile() {
        userProfile = null
    }

    private fun postContent(content: EditProfileEvent) {
        viewState.postValue(ViewState.Content(content))
    }


    private fun postError(response: ErrorResponse) {
        viewState.postValue(ViewState.Error(response))
    }

    private fun postLoading() {
        viewState.postValue(ViewState.Loading)
    }

    private fun postWaiting() {
        viewState.postValue(ViewState.Waiting())
    }
}
