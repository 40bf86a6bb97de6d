/*
 * RecyclerView helpers that add trailing spacing between items and hide the keyboard when the user
 * starts dragging the list.
 */
package net.wellavik.libraries.android.extensions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addSpaceBetweenItems(space: Int) {
    // Only added while the RecyclerView has no item decorations yet
    if (itemDecorationCount == 0) {
        addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                val lastPosition = adapter?.itemCount?.minus(1) ?: -1
                // Only the right edge is padded, so the spacing fits a horizontal list. With 3
                // items, lastPosition is 2, and items 0 and 1 get the space.
                if (position != lastPosition) {
                    outRect.right = space
                }
            }
        })
    }
}

fun RecyclerView.hideKeyboardOnScroll(view: View? = null) {
    // Every call adds another listener, so repeated calls hide the keyboard several times.
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // This reacts only to the start of a touch drag, not to settling or programmatic
            // scrolls.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                val context = this@hideKeyboardOnScroll.context
                if (context != null) {
                    context.hideKeyboard(view)
                }
            }
        }
    })
}
