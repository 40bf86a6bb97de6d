/*
 * Binds the event summary card at the head of a guest list. Tapping the card runs the caller's
 * action, and the card shows an icon loaded from a URL plus the guest, attending and declined
 * counts. At construction the card's top edge is replaced by FabArrowShape, which cuts a round
 * notch sized from the add button's current width.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.ShapePath
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.databinding.GuestFabBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader

class EventDetailHeaderViewHolder(private val viewBinding: GuestFabBinding, adapter: FlexibleAdapter<*>?) :
    FlexibleViewHolder(viewBinding.root, adapter) {

    init {
        // Turning off clipToOutline lets child views draw past the notched outline, and compat
        // padding reserves room around the card for its shadow.
        viewBinding.card.apply {
            clipToOutline = false
            useCompatPadding = true
            shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                .setTopEdge(FabArrowShape())
                .build()
        }
    }

    // Top edge with a semicircular notch around the arrow button
    inner class FabArrowShape : EdgeTreatment() {
        /**
         * The notch is centred on the edge's left point, with a radius of half the button's width;
         * a 48 px button gives 24 px on each side and 24 px above and below the edge. The sweep
         * runs from 180° through 90°, which points down on screen, and stops 2° short of the far
         * side. Before layout the width is 0, so the notch collapses.
         */
        override fun getEdgePath(length: Float, left: Float, top: Float, shapePath: ShapePath) {
            val topOffset = 0f
            val arrowSize = viewBinding.addButton.width.toFloat() / 2f
            shapePath.lineTo(left - arrowSize, topOffset)
            shapePath.addArc(
                left - arrowSize,
                topOffset - arrowSize,
                left + arrowSize,
                topOffset + arrowSize,
                180f,
                -178f
            )
            shapePath.lineTo(length, topOffset)
        }
    }

    companion object {
        private val LAYOUT_ID = GuestListViewTypes.EVENT_DETAIL_HEADER
        fun getLayoutId() = LAYOUT_ID
    }

    /**
     * Each count is written as its plain integer string into its own text view.
     */
    fun bind(data: EventDetailHeader, action: (() -> Unit)?) {
        viewBinding.root.setOnClickListener { action?.invoke() }
        viewBinding.icon.loadUrl(data.iconUrl)
        viewBinding.countText.text = data.guestCount.toString()
        viewBinding.titleText.text = data.attendingGuestCount.toString()
        viewBinding.hintText.text = data.declinedGuestCount.toString()
    }
}
