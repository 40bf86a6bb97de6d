/*
 * Fills one list item whose content appears twice: in a compact card view and in a detail layout
 * with a nested guest list. bind works out each value and passes it to a setter that writes it to
 * both presentations and records it in a field. setGuests runs last and picks which presentation
 * shows. The card, the button and every guest row share one click callback.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.guestapp.viewholder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.guest.GuestCardData
import net.wellavik.domain.homescreen.guest.GuestItem
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.libraries.android.extensions.addSpaceBetweenItems
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.multi.home.HomeDimenIds
import net.wellavik.planner.multi.home.databinding.HomeListBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.guestapp.GuestAppAdapter

internal class GuestAppCardViewHolder(val viewBinding: HomeListBinding) : RecyclerView.ViewHolder(viewBinding.root) {
    private var description: CharSequence? = null
    private var imageUrl: String? = null
    private var buttonText: String? = null
    private var guests: List<GuestItem> = listOf()

    /**
     * One adapter per holder, attached in init, so later setGuests calls only swap its data.
     */
    private val guestAdapter = GuestAppAdapter()

    var onClickAction: (() -> Unit)? = null
    private var state: ViewState2 = ViewState2.Default

    init {
        viewBinding.recyclerView.apply {
            adapter = guestAdapter
            addSpaceBetweenItems(
                itemView.context.resources.getDimensionPixelSize(
                    HomeDimenIds.guestintriPadding
                )
            )
        }
    }

    private fun setDetailVisibility(value: Boolean) {
        viewBinding.layout.visibleOrGone(value)
        viewBinding.card.visibleOrGone(!value)
    }

    fun bind(data: GuestCardData, showImage: Boolean, hasGuests: Boolean) {
        setTitle(data.title)
        // Bold heading followed by the text on a new line
        val spanText = SpannableStringBuilder().apply {
            // start is 0 on the new builder. A heading "Tips" gets bold over 0..4, the newline
            // lands at 4 and the text follows. INCLUSIVE_EXCLUSIVE keeps text appended at the
            // span's end out of the bold.
            val start = length
            append(data.heading)
            setSpan(StyleSpan(Typeface.BOLD), start, start + data.heading.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            append('\n')
            append(data.text)
        }
        // With an empty heading the plain text is used, so the description never starts with a
        // bare newline.
        setDescription(spanText.takeIf { data.heading.isNotEmpty() } ?: data.text)
        // The default image is used when showImage is false or when the data's imageUrl is null.
        setImageUrl(data.imageUrl.takeIf { showImage } ?: data.defaultImageUrl)
        setButtonText(data.buttonText)
        // When hasGuests is false, an empty list is passed, which selects the compact card
        // presentation.
        setGuests(data.guests.takeIf { hasGuests } ?: listOf())
    }

    fun setState(value: ViewState2) {
        viewBinding.root.setState(value)
        state = value
    }

    fun setTitle(value: String?) {
        viewBinding.titleView.text = value
    }

    fun setDescription(value: CharSequence?) {
        // The card receives a plain string, which drops the bold span; only textView keeps the
        // styled text.
        viewBinding.card.text = value.toString()
        viewBinding.textView.text = value
        description = value
    }

    fun setImageUrl(value: String?) {
        viewBinding.card.imageUrl = value
        viewBinding.imageView.loadUrl(value)
        imageUrl = value
    }

    fun setButtonText(value: String?) {
        viewBinding.card.buttonText = value
        viewBinding.button.text = value
        buttonText = value
    }

    fun setGuests(value: List<GuestItem>) {
        setDetailVisibility(value.isNotEmpty())
        guestAdapter.setGuests(value)
        guestAdapter.notifyDataSetChanged()
        // A recycled holder keeps its old scroll offset, so the nested list is moved back to the
        // first guest.
        viewBinding.recyclerView.scrollToPosition(0)
        guests = value
    }

    fun setActionListener(action: (() -> Unit)?) {
        viewBinding.errorLayout.setAction(action)
    }

    fun setOnClickListener(onClick: (() -> Unit)?) {
        viewBinding.card.setOnClickListener { onClick?.invoke() }
        viewBinding.button.setSafeOnClickListener { onClick?.invoke() }
        // Guest row clicks call the same callback, whichever guest was tapped. A null onClick
        // makes all three click sources do nothing.
        guestAdapter.onGuestClickListener = { onClick?.invoke() }
        onClickAction = onClick
    }
}
