/*
 * Turns a flat list of conversation items into RecyclerView rows by mapping each item class to a
 * view type, a view and a bind step. Callers replace the list with setItems or append to it with
 * addItems, and both redraw every row through notifyDataSetChanged. The adapter keeps the
 * RecyclerView it is attached to so scrollToBottom can jump to the last row. It also holds the
 * link and pay listeners that bound rows call back into.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.AttachmentItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.DateHeader
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.LeadItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.MessageItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.PaymentItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.PaymentRequestItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.SenderItem
import net.wellavik.planner.features.inbox.presentation.views.InboxMessageView
import net.wellavik.planner.features.inbox.presentation.views.PaymentAmountView
import net.wellavik.planner.ui.viewholders.dateheader.DateHeaderViewHolder
import net.wellavik.planner.ui.views.messagebubble.EventInvitationCardView
import net.wellavik.planner.ui.views.messagebubble.FileBubbleView
import net.wellavik.planner.ui.views.messagebubble.FooterHolder
import net.wellavik.planner.ui.views.messagebubble.TextBubbleView

/**
 * The rows of a conversation, oldest first: day headers, the request, text bubbles, files, payment
 * requests (with their pay button) and payments. Links and files open through onLinkClick.
 */
class ConversationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Bubble rows need no holder state; onBindViewHolder reaches their view through itemView and
     * casts it by item type.
     */
    private class BubbleHolder(view: View) : RecyclerView.ViewHolder(view)

    val items = mutableListOf<ConversationItem>()
    /**
     * Both getters are recomputed on each read and give null on an empty list; lastSenderItem
     * walks the whole list, skipping items that are not SenderItem and rows received from the
     * contact.
     */
    val lastItem: ConversationItem? get() = items.lastOrNull()
    /** The user's last row. */
    val lastSenderItem: SenderItem? get() = items.filterIsInstance<SenderItem>().lastOrNull { !it.isReceivedMessage }

    /**
     * Set only while attached, so scrolling before attachment or after detachment does nothing.
     */
    private var recyclerView: RecyclerView? = null
    private var onLinkClick: ((String) -> Unit)? = null
    private var onPayClick: ((Int, Int, String, String) -> Unit)? = null

    /**
     * Rows copy this listener when they are bound, so rows already on screen keep the earlier one
     * until they are bound again.
     */
    fun setOnLinkClick(listener: (String) -> Unit) {
        onLinkClick = listener
    }

    /** listener gets the conversation, the payment, who is paid and the amount. */
    fun setOnPayClick(listener: (conversationId: Int, paymentId: Int, receiverName: String, formattedAmount: String) -> Unit) {
        // Unlike the link listener, rows read this field at click time, so a new listener takes
        // effect on rows already shown.
        onPayClick = listener
    }

    /**
     * scrollToBottom runs right after notifyDataSetChanged, so it uses the new item count.
     */
    fun setItems(items: List<ConversationItem>, scrollToBottom: Boolean) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
        if (scrollToBottom) {
            scrollToBottom()
        }
    }

    /**
     * Appends at the end without scrolling; notifyDataSetChanged redraws the existing rows too.
     */
    fun addItems(items: List<ConversationItem>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun scrollToBottom() {
        // With zero items there is no last position, so nothing scrolls; with 7 items it scrolls
        // to position 6.
        if (itemCount > 0) {
            recyclerView?.scrollToPosition(itemCount - 1)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun getItemCount() = items.size

    /**
     * The when covers every subclass of the sealed ConversationItem, so a new item class stops
     * compiling here until it gets a view type.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is DateHeader -> DATE
        is LeadItem -> LEAD
        is MessageItem -> MESSAGE
        is AttachmentItem -> ATTACHMENT
        is PaymentRequestItem -> PAYMENT_REQUEST
        is PaymentItem -> PAYMENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Date headers use their own holder class; every other type is wrapped in BubbleHolder.
        if (viewType == DATE) {
            return DateHeaderViewHolder(parent.context)
        }
        // Any type not listed, PAYMENT included, falls to PaymentAmountView.
        val view = when (viewType) {
            LEAD -> EventInvitationCardView(parent.context)
            MESSAGE -> TextBubbleView(parent.context)
            ATTACHMENT -> FileBubbleView(parent.context)
            PAYMENT_REQUEST -> InboxMessageView(parent.context)
            else -> PaymentAmountView(parent.context)
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return BubbleHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on onCreateViewHolder having built the matching view for the type
        // getItemViewType gave this position; a mismatch throws ClassCastException.
        when (val item = items[position]) {
            is DateHeader -> (holder as DateHeaderViewHolder).bind(Date(item.timestamp))
            is LeadItem -> (holder.itemView as EventInvitationCardView).apply {
                // A null name shows as an empty title.
                title = item.name.orEmpty()
                message = item.messageBody
                eventDate = item.weddingDate
                guestsCount = item.guestsNumber
            }
            is MessageItem -> (holder.itemView as TextBubbleView).apply {
                onMessageUrlClick = onLinkClick
                userSender = !item.isReceivedMessage
                message = item.messageBody
                bindFooter(item)
                setAvatarUrl(item.senderImageUrl)
            }
            is AttachmentItem -> (holder.itemView as FileBubbleView).apply {
                userSender = !item.isReceivedMessage
                fileName = item.attachmentName
                // Attachment clicks pass attachmentUrl to the same link listener that message
                // links use.
                onAttachmentClick(onLinkClick, item.attachmentUrl)
                bindFooter(item)
                setAvatarUrl(item.senderImageUrl)
            }
            is PaymentRequestItem -> (holder.itemView as InboxMessageView).apply {
                onMessageUrlClick = onLinkClick
                userSender = !item.isReceivedMessage
                message = item.messageBody
                amountMessage = item.amountLabel
                action = item.payButtonLabel
                // vendorName goes out as receiverName and amountLabel as formattedAmount; nothing
                // happens when no pay listener is set.
                onActionButtonClick = { onPayClick?.invoke(item.conversationId, item.paymentId, item.vendorName, item.amountLabel) }
                bindFooter(item)
                prepareAccessibility(item.amountLabel, item.messageBody, item.timestamp)
            }
            is PaymentItem -> (holder.itemView as PaymentAmountView).apply {
                // Payment rows get no footer and no avatar.
                amountTitle = item.title
                amountMessage = item.amountLabel
                prepareAccessibility(item.amountLabel, item.title)
            }
        }
    }

    /** Sender, time and, on the user's rows, whether the contact has read them. */
    private fun FooterHolder.bindFooter(item: SenderItem) {
        setSenderName(item.senderName)
        setTimestamp(Date(item.timestamp))
        // Received rows never show as seen; a user row shows as seen exactly when hasAccessToRead
        // is true.
        setSeenStatus(!item.isReceivedMessage && item.hasAccessToRead)
    }

    private companion object {
        /**
         * These are the view type ids; each must differ from the others because onCreateViewHolder
         * branches on them.
         */
        const val DATE = 0
        const val LEAD = 1
        const val MESSAGE = 2
        const val ATTACHMENT = 3
        const val PAYMENT_REQUEST = 4
        const val PAYMENT = 5
    }
}
