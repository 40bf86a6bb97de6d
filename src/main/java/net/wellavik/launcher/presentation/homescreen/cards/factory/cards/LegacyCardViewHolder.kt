package net.wellavik.launcher.presentation.homescreen.cards.factory.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.R
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.visibleOrGone

/** A row of a card's list: a title, a subtitle, a picture, and a tick when checked is set. */
data class CardRow(
    val title: String,
    val subtitle: String? = null,
    val imageUrl: String? = null,
    val checked: Boolean? = null,
    val onClick: (() -> Unit)? = null
)

/** The rows of a card's list; a row's click (or its tick) runs its action. */
class CardRowsAdapter : RecyclerView.Adapter<CardRowsAdapter.RowViewHolder>() {

    class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val check: CheckBox = view.findViewById(R.id.hscRowCheck)
        val image: ImageView = view.findViewById(R.id.hscRowImage)
        val title: TextView = view.findViewById(R.id.hscRowTitle)
        val subtitle: TextView = view.findViewById(R.id.hscRowSubtitle)
    }

    var rows: List<CardRow> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hsc_card_row, parent, false))

    override fun getItemCount() = rows.size

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val row = rows[position]
        holder.title.text = row.title
        holder.subtitle.text = row.subtitle
        holder.subtitle.visibleOrGone(!row.subtitle.isNullOrEmpty())
        holder.image.visibleOrGone(row.imageUrl != null)
        row.imageUrl?.let { holder.image.loadUrl(it) }
        holder.check.visibleOrGone(row.checked != null)
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = row.checked == true
        holder.check.isEnabled = row.checked == false
        holder.check.setOnCheckedChangeListener { _, checked -> if (checked) row.onClick?.invoke() }
        holder.itemView.setOnClickListener { row.onClick?.invoke() }
    }
}

/**
 * The holder of a card of the legacy home (layout hsc_card): a title, a picture, a text, tabs, a
 * rating, a list and two buttons, under a loading or an error state. Each card fills the parts it
 * shows; session is the session id its links open with.
 */
open class LegacyCardViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hsc_card, parent, false)) {

    private val animator: BetterViewAnimator = itemView.findViewById(R.id.hscCardAnimator)
    private val error: StateCardErrorLayout = itemView.findViewById(R.id.hscCardError)
    val title: TextView = itemView.findViewById(R.id.hscCardTitle)
    val text: TextView = itemView.findViewById(R.id.hscCardText)
    val image: ImageView = itemView.findViewById(R.id.hscCardImage)
    val tabs: LinearLayout = itemView.findViewById(R.id.hscCardTabs)
    val rating: RatingBar = itemView.findViewById(R.id.hscCardRating)
    val list: RecyclerView = itemView.findViewById(R.id.hscCardList)
    val button: Button = itemView.findViewById(R.id.hscCardButton)
    val secondaryButton: Button = itemView.findViewById(R.id.hscCardSecondaryButton)
    val rows = CardRowsAdapter()

    var session: String? = null

    init {
        list.layoutManager = LinearLayoutManager(parent.context)
        list.adapter = rows
    }

    fun setState(state: ViewState2) {
        animator.setState(state)
    }

    /** The action of the error state's retry button. */
    fun setOnRetryAction(action: (() -> Unit)?) {
        error.setAction(action)
    }

    fun scrollToPosition(position: Int) {
        list.scrollToPosition(position)
    }

    /** Fills the common parts; a null or empty value hides its view. */
    fun show(
        titleText: String?,
        bodyText: CharSequence? = null,
        imageUrl: String? = null,
        buttonText: String? = null,
        onButton: (() -> Unit)? = null
    ) {
        title.text = titleText
        text.text = bodyText
        text.visibleOrGone(!bodyText.isNullOrEmpty())
        image.visibleOrGone(!imageUrl.isNullOrEmpty())
        imageUrl?.takeIf { it.isNotEmpty() }?.let { image.loadUrl(it) }
        button.text = buttonText
        button.visibleOrGone(!buttonText.isNullOrEmpty())
        button.setOnClickListener { onButton?.invoke() }
    }

    fun showRows(items: List<CardRow>) {
        rows.rows = items
        list.visibleOrGone(items.isNotEmpty())
    }
}
