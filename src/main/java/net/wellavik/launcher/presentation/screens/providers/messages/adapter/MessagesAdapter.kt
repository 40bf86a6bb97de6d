/*
 * Binds rows straight from the MessagesView presenter, asking it for the count and for each
 * message at bind time, so the list follows whatever the presenter holds when the adapter is
 * notified.
 */
package net.wellavik.launcher.presentation.screens.providers.messages.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.screens.providers.MessagesView

/**
 * The hub's messages: the title row, the conversations and the button row. A tap opens the
 * conversation's page, or the button's link.
 */
class MessagesAdapter(private val presenter: MessagesView?) : RecyclerView.Adapter<MessagesAdapter.MessageHolder>() {

    /**
     * A null presenter gives an empty list.
     */
    override fun getItemCount() = presenter?.getMessageCount() ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MessageHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    )

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        val message = presenter?.getMessage(position) ?: return
        // A message without vendorName is taken as a header or button row.
        val isButtonRow = message.vendorName == null
        holder.title.text = if (isButtonRow) message.navigationNote ?: message.btnTitle else message.vendorName
        holder.title.setTypeface(null, if (isButtonRow) Typeface.BOLD else Typeface.NORMAL)
        // Button rows show btnTitle below only when navigationNote fills the title, so it is not
        // shown twice; conversations join the present values of text and date, e.g. text "Hi" and
        // no date gives "Hi".
        holder.subtitle.text = if (isButtonRow) message.navigationNote?.let { message.btnTitle } else listOfNotNull(message.text, message.date).joinToString(" · ")
        holder.itemView.setOnClickListener {
            presenter.showMessageError(if (isButtonRow) message.btnDeepLink else message.url)
        }
    }

    class MessageHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(android.R.id.text1)
        val subtitle: TextView = itemView.findViewById(android.R.id.text2)
    }
}
