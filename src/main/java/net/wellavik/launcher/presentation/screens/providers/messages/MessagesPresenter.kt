/*
 * Loads a message group through a use case and turns it into a flat list that the adapter reads by
 * position. showContent subscribes on the scheduler pair and sends Success to handleResponse and
 * Failure to handleError, and both paths end by driving the view through ProvidersStateView calls.
 * A valid response with messages becomes a header entry, then the items, then a footer entry; a
 * valid empty response shows the popup; any other response shows an error state. messageList is
 * the only shared state and is replaced whole on each build, while subscriptions collect in
 * disposables until onCleared.
 */
package net.wellavik.launcher.presentation.screens.providers.messages

import io.reactivex.rxkotlin.addTo
import net.wellavik.core.core_domain_vendor.usecases.getdirectorymessages.GetDirectoryMessagesUseCase
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.framework.network.ConnectionTypeProvider
import net.wellavik.launcher.models.Link
import net.wellavik.launcher.presentation.core.ChatTracker
import net.wellavik.launcher.presentation.screens.providers.ProvidersStateView
import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup
import net.wellavik.launcher.tracking.utils.ErrorMessageFormatter
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.ui.views.connectionerror.ErrorStateAction
import net.wellavik.launcher.presentation.screens.providers.MessagesView
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.concurrent.CopyOnWriteArrayList

internal class MessagesPresenter(
    private val view: ProvidersStateView?,
    analyticsUtils: TrackingService,
    private val isSingleEvent: Boolean,
    private val isLocalized: Boolean
) : ChatTracker(analyticsUtils),
    MessagesView,
    ErrorStateAction,
    ConnectionTypeProvider,
    KoinComponent,
    RxSubscriber by RxSubscriberImpl() {

    private val messagesUseCase by inject<GetDirectoryMessagesUseCase>()
    private val eventsBus by inject<EventsStreams>()
    private val deepNavigation by inject<PlannerDeepNavigation>()

    /**
     * Null before the first build and after showEmptyMessages, so getMessageCount reports 0 at
     * those times.
     */
    private var messageList: CopyOnWriteArrayList<MessageGroup.Message>? = null

    override fun showContent() {
        view?.hideLoading()
        // Each call adds another subscription to disposables without ending earlier ones.
        messagesUseCase(MessageGroup::class)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> handleResponse(result.value)
                    is Failure -> handleError(result.error)
                }
            }
            .addTo(disposables)
    }

    override fun showEmptyMessages() {
        // Clearing first makes the count 0 until the next response builds a new list.
        messageList = null
        showContent()
    }

    override fun onRetry() {
        showContent()
    }

    private fun handleError(error: Throwable?) {
        error?.printStackTrace()
        val isConnectionError = isNetworkError(error)
        // The formatter receives the inverted network flag and the class name, and a null error
        // passes an empty message.
        showErrorState(
            isConnectionError,
            ErrorMessageFormatter().formatError(!isConnectionError, "MessagesPresenter", if (error != null) error.message else "")
        )
    }

    private fun handleResponse(data: MessageGroup) {
        // The list is made visible before the response is checked, so it also becomes visible on
        // the invalid-response path.
        view?.showEmpty()

        // On an invalid response the pending-message banner is not updated, and the error state is
        // shown with the network flag false.
        data.takeIf { it.isValidResponse() }?.run {
            showPendingMessages(this)
            // hasMessages alone picks the branch; when it is true but items is null, the list
            // still holds the header and the footer.
            if (hasMessages) {
                buildMessageList(sectionTitle, button, items)
            } else {
                showEmptyState()
            }
        } ?: run {
            showErrorState(false, "Error: IsValidResponse: ${data.isValidResponse()}")
        }
    }

    /**
     * messageList is left as it was, so entries from an earlier build stay in place behind the
     * popup.
     */
    private fun showEmptyState() {
        view?.run {
            showContent()
            showNoResults()
            showLoading()
        }
    }

    override fun getMessageCount() = messageList?.size ?: 0

    override fun getMessage(position: Int): MessageGroup.Message? = when {
        position < 0 -> null
        // When the list is null, no position is in range and getMessage gives null. With a size
        // of 3, positions 0 to 2 return entries and 3 returns null.
        position <= (messageList?.size ?: 0) - 1 -> messageList?.get(position)
        else -> null
    }

    private fun showPendingMessages(data: MessageGroup) {
        // A missing flag counts as no pending messages, and title and link stay null when
        // pendingMessages is absent.
        view?.setSearchResult(
            hasPendingMessages = data.hasPendingMessages ?: false,
            pendingTitle = data.pendingMessages?.title,
            pendingLink = data.pendingMessages?.link
        )
    }

    /**
     * The popup is hidden before the error state is set, then showLoading runs last.
     */
    private fun showErrorState(isNetworkError: Boolean, errorMessage: String) {
        view?.run {
            hideSearchError()
            setSearchState(isNetworkError, errorMessage)
            showLoading()
        }
    }

    override fun onCleared() {
        clear2()
    }

    /**
     * Null links are dropped, and isSingleEvent takes precedence over isLocalized. With neither
     * flag set, the section index is fixed at 1, so a link "x" is published as Pair("x", 1).
     */
    override fun showMessageError(message: String?) {
        message?.let {
            when {
                isSingleEvent -> eventsBus.openUrl.value = Event(it)
                isLocalized -> eventsBus.openUrlInSection.value = Event(
                    Pair(it, deepNavigation.getCurrentTabIndex())
                )
                else -> eventsBus.openUrlInSection.value = Event(Pair(it, 1))
            }
        }
    }

    private fun buildMessageList(messageTitle: String?, button: Link?, items: List<MessageGroup.Message>?) {
        // A fresh list is assigned before any entries are added, so nothing from the previous
        // build carries over.
        messageList = CopyOnWriteArrayList<MessageGroup.Message>()
        // Header entry with the section title and the button
        val message = MessageGroup.Message(
            btnTitle = button?.title,
            btnDeepLink = button?.url,
            navigationNote = messageTitle
        )
        // With two items the list becomes header, item, item, footer, so the count is 4; with no
        // items it is 2.
        messageList?.add(message)

        if (!items.isNullOrEmpty()) {
            messageList?.addAll(items)
        }

        // Footer entry with the button only
        val message2 = MessageGroup.Message(
            btnTitle = button?.title,
            btnDeepLink = button?.url,
        )
        messageList?.add(message2)

        // hideContent is the call that makes the adapter redraw with the newly built list.
        view?.run {
            showContent()
            hideSearchError()
            hideContent()
            showLoading()
        }
    }
}
