/*
 * Asks the backend whether the concierge chat is available for a seller, and renders the native
 * chat UI when it is. openChatbot builds the request input from the stored user and runs the use
 * case on the IO scheduler. ConciergeStatusObserver then receives the result on the main thread.
 * Anonymous users are identified by a GUID from the GuidProvider instead of a user id.
 */
package net.wellavik.launcher.managers

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInput
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusUseCase
import net.wellavik.launcher.commons.legacycode.api.models.User
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatCallback
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotConfig
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotLauncher
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.commons.legacycode.managers.chat.GuidProvider
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import timber.log.Timber

class ConciergeStatusManager(
    val useCase: GetConciergeStatusUseCase,
    val endpointsConfig: UrlProvider,
    val userProvider: UserDataStore,
    val guidGenerator: GuidProvider,
    val enabled: Boolean
) : ChatbotLauncher {

    override fun openChatbot(
        context: Context,
        sellerId: String?,
        nativeChatManager: ChatbotUi,
        chatCallback: ChatCallback?,
        canHandleResponse: () -> Boolean
    ) {
        // Nothing is requested when the feature flag is off or the seller id is null or empty.
        if (!enabled || sellerId.isNullOrEmpty()) return
        val user = userProvider.user
        useCase
            .execute(
                buildStatusInput(context, user, sellerId),
                ChatbotConfig::class
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ConciergeStatusObserver(
                    canHandleResponse,
                    nativeChatManager,
                    chatCallback
                )
            )
    }

    fun buildStatusInput(
        context: Context,
        user: User,
        sellerId: String?
    ): GetConciergeStatusInput {
        // Only the exact userType "user" keeps its real id. Any other value, such as "guest" or
        // null, is sent as "anonymous" with a GUID obtained from webUrl and the URL provider.
        return GetConciergeStatusInput(
            userType = if ("user" == user.userType) "user" else "anonymous",
            userId = if ("user" == user.userType) user.userId else {
                guidGenerator.getOrCreateGuid(
                    context,
                    endpointsConfig.webUrl,
                    endpointsConfig
                )
            },
            sellerId = sellerId
        )
    }

    /**
     * Errors are only logged here, so a failed status check never shows anything to the user.
     */
    class ConciergeStatusObserver(
        private val canHandleResponse: () -> Boolean,
        private val nativeChatManager: ChatbotUi,
        private val chatCallback: ChatCallback?
    ) : DisposableSingleObserver<Result<ChatbotConfig, ErrorResponse>>() {

        override fun onSuccess(response: Result<ChatbotConfig, ErrorResponse>) {
            handleResponse(response)
        }

        override fun onError(th: Throwable) {
            Timber.e(th)
        }

        private fun handleResponse(response: Result<ChatbotConfig, ErrorResponse>) {
            try {
                when (response) {
                    is Success -> {
                        // The check runs when the result arrives, not when the request starts, so
                        // the caller can refuse a late response, for example after its screen has
                        // gone.
                        if (canHandleResponse()) {
                            nativeChatManager.render(
                                response.value,
                                chatCallback
                            )
                        }
                    }
                    is Failure -> Timber.e("Chat Status Failure: ${response.error}")
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
