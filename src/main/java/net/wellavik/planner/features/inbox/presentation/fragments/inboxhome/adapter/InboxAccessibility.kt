/*
 * Gives conversation rows their spoken text through default interface methods.
 * prepareAccessibility sets the content description first, then installs a delegate that adds
 * labelled actions to the row's node info. Throughout, an authsolic query parameter on the
 * conversation url selects the request strings instead of the conversation strings, and
 * buildAccessibleDate supplies the time phrase for both.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter

import android.net.Uri
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import net.wellavik.libraries.base.extensions.toDate
import net.wellavik.planner.features.inbox.InboxStringIds
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

interface InboxAccessibility {

    /**
     * Compares against the device clock: the same day of the same year gives the time prefix and a
     * lowercased clock time; otherwise the other prefix is followed by the weekday name for a day
     * of this year at most seven days back, or by weekday, month, day and year.
     */
    fun buildAccessibleDate(v: View, timestamp: Long): String {
        val today = Calendar.getInstance()
        val messageDate = Calendar.getInstance()

        messageDate.time = timestamp.toDate()

        val date = v.resources.getString(if (isSameDayAndYear(messageDate, today)) InboxStringIds.acc_time_prefix else InboxStringIds.gp_acc_on)
        val time = if (isSameDayAndYear(messageDate, today)) {
            SimpleDateFormat("h:mm a", Locale.getDefault()).format(messageDate.time).lowercase(Locale.getDefault())
        } else if (isSameYear(messageDate, today) && isWithinLastWeek(messageDate, today)) {
            SimpleDateFormat("EEEE", Locale.getDefault()).format(messageDate.time)
        } else {
            SimpleDateFormat("EEEE MMMM d yyyy", Locale.getDefault()).format(messageDate.time)
        }
        return "$date $time"
    }

    /**
     * Compares only the day of the year, so it is only meaningful alongside isSameYear.
     */
    private fun isSameDay(date: Calendar, otherDate: Calendar): Boolean {
        return otherDate.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)
    }

    private fun isSameYear(date: Calendar, otherDate: Calendar): Boolean {
        return otherDate[Calendar.YEAR] == date[Calendar.YEAR]
    }

    private fun isSameDayAndYear(date: Calendar, otherDate: Calendar): Boolean {
        return isSameYear(date, otherDate) && isSameDay(date, otherDate)
    }

    /**
     * Only the presence of the parameter matters, not its value.
     */
    private fun hasAuthSolicitationParam(url: String): Boolean {
        val parsed = Uri.parse(url)
        val authParam = parsed.getQueryParameter("authsolic")
        return authParam != null
    }

    /**
     * Works on day-of-year numbers alone, relying on the caller to check the year; the bound is
     * inclusive, and a later day than today gives a negative difference that also passes.
     */
    private fun isWithinLastWeek(date: Calendar, otherDate: Calendar): Boolean {
        val now = otherDate.get(Calendar.DAY_OF_YEAR)
        val past = date.get(Calendar.DAY_OF_YEAR)
        val maxDaysInAnyYear = 7
        return now - past <= maxDaysInAnyYear
    }

    fun View.prepareAccessibility(
        isSelectionMode: Boolean,
        isEnabled: Boolean,
        conversation: InboxResponse.Conversation
    ) {
        setConversationContentDescription(conversation)
        // The delegate captures these flags and this conversation, so the row must be prepared
        // again whenever any of them changes.
        setupAccessibilityDelegate(this, isSelectionMode, isEnabled, conversation)
    }


    private fun setupAccessibilityDelegate(
        v: View,
        isSelectionMode: Boolean,
        isEnabled: Boolean,
        conversation: InboxResponse.Conversation
    ) {
        ViewCompat.setAccessibilityDelegate(
            v,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // In selection mode the action with id 16 gets a select or deselect label, in
                    // request wording for requests, and long click is removed so the node is not
                    // long-clickable.
                    if (isSelectionMode) {
                        val stringId = if (conversation.isSelected) {
                            if (hasAuthSolicitationParam(conversation.url)) InboxStringIds.acc_deselect_request else InboxStringIds.acc_deselect_conversation
                        } else {
                            if (hasAuthSolicitationParam(conversation.url)) {
                                InboxStringIds.acc_select_request
                            } else {
                                InboxStringIds.acc_select_conversation
                            }
                        }
                        val action = AccessibilityActionCompat(
                            16,
                            host.resources.getString(
                                stringId
                            )
                        )
                        info.addAction(action)
                        info.removeAction(AccessibilityActionCompat.ACTION_LONG_CLICK)
                        info.setLongClickable(false)
                    } else {
                        val stringId = if (hasAuthSolicitationParam(conversation.url)) InboxStringIds.acc_open_request else InboxStringIds.acc_open_conversation
                        info.addAction(AccessibilityActionCompat(16, host.resources.getString(stringId)))
                        // Outside selection mode, a labelled long-click select action is offered
                        // only when isEnabled is false; when true, long click is removed.
                        if (isEnabled) {
                            info.removeAction(AccessibilityActionCompat.ACTION_LONG_CLICK)
                        } else {
                            info.addAction(AccessibilityActionCompat(32, host.resources.getString(InboxStringIds.acc_long_click_select)))
                        }
                        info.setLongClickable(isEnabled.not())
                    }
                }
            }
        )
    }

    private fun View.setConversationContentDescription(conversation: InboxResponse.Conversation) {
        // A selected request reads only the name phrase and the selected word, with no preview,
        // date or count.
        contentDescription = if (hasAuthSolicitationParam(conversation.url)) {
            if (conversation.isSelected) {
                resources.getString(InboxStringIds.acc_request_prefix, conversation.contact.name) + " " +
                        resources.getString(InboxStringIds.acc_selected)
            } else {
                val userName = resources.getString(InboxStringIds.acc_request_prefix, conversation.contact.name)
                val unread = resources.getString(InboxStringIds.acc_unread)
                val isUnread = if (conversation.unreadMessagesCount > 0) unread else ""
                val messagePreview = resources.getString(
                    InboxStringIds.acc_request_message_description,
                    isUnread,
                    conversation.body,
                    buildAccessibleDate(v = this, timestamp = conversation.lastMessageDate)
                )
                // Unread messages take precedence: 2 unread of 5 reads a count of 2 with the
                // unread word, 0 unread of 5 reads 5 without it.
                val countValue = if (conversation.unreadMessagesCount > 0) {
                    conversation.unreadMessagesCount
                } else {
                    conversation.messagesCount
                }
                val receivedMessages =
                    resources.getString(InboxStringIds.acc_messages_count, countValue, isUnread)
                // The count phrase is dropped only when neither count is above zero.
                val messageCount = if (conversation.unreadMessagesCount > 0 || conversation.messagesCount > 0) {
                    receivedMessages
                } else {
                    ""
                }
                "$userName $messagePreview $messageCount"
            }
        } else {
            // Plain conversations pass the unread word, when any message is unread, into the title
            // string with the contact name.
            val unread = if (conversation.unreadMessagesCount > 0) {
                resources.getString(InboxStringIds.acc_unread)
            } else {
                ""
            }
            val title = resources.getString(InboxStringIds.acc_conversation_title, unread, conversation.contact.name)
            // A selected conversation reads only its title and the selected word.
            if (conversation.isSelected) {
                title + " " + resources.getString(InboxStringIds.acc_selected)
            } else {
                val description = resources.getString(
                    InboxStringIds.acc_conversation_description,
                    conversation.body,
                    buildAccessibleDate(v = this, timestamp = conversation.lastMessageDate)
                )
                "$title $description"
            }
        }
    }
}
