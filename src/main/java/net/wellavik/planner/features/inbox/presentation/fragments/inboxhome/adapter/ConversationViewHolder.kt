/*
 * Binds one inbox conversation to its row: the name in bold while unread, the last message, a time
 * for today's messages or a day and month for older ones, the unread badge and the status only
 * when they have something to show, and an avatar image or, without one, the contact's initial.
 * The click and long click handlers are set again on each bind, since rows are recycled for other
 * conversations.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter

import android.graphics.Typeface
import android.text.format.DateUtils
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.extensions.toDate
import net.wellavik.libraries.base.extensions.toPatternString
import net.wellavik.planner.features.inbox.databinding.InboxCheckBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

/**
 * A conversation row: contact, last message, date, unread count and the vendor's status; in edit
 * mode its check shows whether it is selected.
 */
internal class ConversationViewHolder(private val binding: InboxCheckBinding) :
    RecyclerView.ViewHolder(binding.root), InboxAccessibility {

    fun bind(conversation: InboxResponse.Conversation, editing: Boolean, onClick: () -> Unit, onLongClick: () -> Unit) = with(binding) {
        val name = conversation.contact.name.orEmpty()
        titleText.text = name
        titleText.setTypeface(null, if (conversation.isRead) Typeface.NORMAL else Typeface.BOLD)
        subtitleText.text = conversation.body
        val date = conversation.lastMessageDate.toDate()
        // Example: a message from today shows as "14:05", an older one as "3 Mar".
        dateText.text = if (DateUtils.isToday(date.time)) date.toPatternString("HH:mm") else date.toPatternString("d MMM")
        priceText.text = conversation.unreadMessagesCount.toString()
        // The badge is hidden at zero unread.
        priceText.visibleOrGone(conversation.unreadMessagesCount > 0)
        statusText.text = conversation.status.orEmpty()
        statusText.visibleOrGone(!conversation.status.isNullOrEmpty())
        checkView.visibleOrGone(editing)
        checkView.setChecked(conversation.isSelected, animate = false)
        // First character of the name; an empty name gives an empty initial.
        footerBinding.initial.text = name.take(1)
        footerBinding.initial.visibleOrGone(conversation.contact.avatar.isNullOrEmpty())
        footerBinding.initialBackground.visibleOrGone(conversation.contact.avatar.isNullOrEmpty())
        // An empty avatar string is passed as null.
        footerBinding.image.loadUrl(conversation.contact.avatar?.takeIf { it.isNotEmpty() })
        footerBinding.online.visibleOrGone(conversation.contact.online)
        root.setOnClickListener { onClick() }
        root.setOnLongClickListener {
            onLongClick()
            // Returning true marks the long press as handled.
            true
        }
        root.prepareAccessibility(editing, true, conversation)
    }
}
