/*
 * Fills a planner dashboard list item with a compact card and a detail layout that holds up to
 * three guest count rows. bind first sets the text, image and button, and shows the detail layout
 * only when the data has guests. It then asks GuestCountUtils for the total, attending and seated
 * counts in turn. Each count that comes back null hides its row; a non-null one fills the row's
 * label and count. Setters also record visibility flags and last values in fields.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.guestlist.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.guestlist.GuestCountCategory
import net.wellavik.domain.homescreen.guestlist.GuestCountUtils
import net.wellavik.domain.homescreen.guestlist.GuestListData
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.multi.home.databinding.PlannerDashboardBinding

internal class GuestListCardViewHolder(val viewBinding: PlannerDashboardBinding) : RecyclerView.ViewHolder(viewBinding.root) {
    private var imageUrl: String? = null
    private var buttonText: String? = null
    private var description: String? = null

    /**
     * These hold the last flags passed to the matching visibility setters.
     */
    private var detailVisible: Boolean = false
    private var totalGuestsVisible: Boolean = false
    private var attendingVisible: Boolean = false
    private var seatedVisible: Boolean = false

    var onClickAction: (() -> Unit)? = null
    private var state: ViewState2 = ViewState2.Default

    fun setState(value: ViewState2) {
        viewBinding.root.setState(value)
        state = value
    }

    fun setTitle(value: String?) {
        viewBinding.textView1.text = value
    }

    fun setDetailVisible(value: Boolean) {
        detailVisible = value
        // The card and the layout get opposite flags, so true selects the detail layout and false
        // the compact card.
        viewBinding.card.visibleOrGone(!detailVisible)
        viewBinding.layout.visibleOrGone(detailVisible)
    }

    fun setAction(action: (() -> Unit)?) {
        viewBinding.errorLayout.setAction(action)
    }

    fun setDescription(value: String?) {
        viewBinding.card.text = value
        viewBinding.textView2.text = value
        description = value
    }

    fun setImageUrl(value: String?) {
        imageUrl = value
        // A null URL leaves the card's previous image in place, though the field is set to null.
        // This holder has no detail image view.
        value?.let {
            viewBinding.card.imageUrl = value
        }
    }

    fun setButtonText(value: String?) {
        viewBinding.card.buttonText = value
        viewBinding.link.text = value
        buttonText = value
    }

    fun setTotalGuestsLabel(value: String?) {
        viewBinding.textView3.text = value
    }

    fun setTotalGuestsCount(value: String?) {
        viewBinding.textView4.text = value
    }

    fun setTotalGuestsVisible(value: Boolean) {
        totalGuestsVisible = value
        viewBinding.linearLayout1.visibleOrGone(totalGuestsVisible)
    }

    fun setAttendingGuestsLabel(value: String?) {
        viewBinding.textView5.text = value
    }

    fun setAttendingGuestsCount(value: String?) {
        viewBinding.textView6.text = value
    }

    fun setAttendingVisible(value: Boolean) {
        attendingVisible = value
        viewBinding.linearLayout2.visibleOrGone(attendingVisible)
    }

    fun setSeatedGuestsLabel(value: String?) {
        viewBinding.textView7.text = value
    }

    fun setSeatedGuestsCount(value: String?) {
        viewBinding.textView8.text = value
    }

    fun setSeatedVisible(value: Boolean) {
        seatedVisible = value
        viewBinding.linearLayout3.visibleOrGone(seatedVisible)
    }

    fun setOnClickListener(onClick: (() -> Unit)?) {
        viewBinding.card.setOnClickListener { onClick?.invoke() }
        // The card and the link call the same callback; a null onClick makes both do nothing.
        viewBinding.link.setSafeOnClickListener { onClick?.invoke() }

        onClickAction = onClick
    }

    fun bind(data: GuestListData, showImage: Boolean) {
        setTitle(data.title)
        setDescription(data.description)
        // The default image is used when showImage is false or when imageUrl is null.
        setImageUrl(data.imageUrl.takeIf { showImage } ?: data.defaultImageUrl)
        setButtonText(data.buttonText)
        setDetailVisible(data.guests.isNotEmpty())

        val guests = GuestCountUtils.countFor(data, GuestCountCategory.GUESTS)
        // Visibility is set before the texts, and a null result skips the text setters, so a
        // hidden row keeps the text from an earlier bind.
        setTotalGuestsVisible(guests != null)
        guests?.run {
            setTotalGuestsLabel(label)
            // The count is shown as its string form, e.g. 12 becomes "12".
            setTotalGuestsCount(count.toString())
        }
        val attendees = GuestCountUtils.countFor(data, GuestCountCategory.ATTENDING)
        setAttendingVisible(attendees != null)
        attendees?.run {
            setAttendingGuestsLabel(label)
            setAttendingGuestsCount(count.toString())
        }
        val seated = GuestCountUtils.countFor(data, GuestCountCategory.SEATED)
        setSeatedVisible(seated != null)
        seated?.run {
            setSeatedGuestsLabel(label)
            setSeatedGuestsCount(count.toString())
        }
    }
}
