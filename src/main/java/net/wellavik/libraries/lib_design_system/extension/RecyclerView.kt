/*
 * Adds one item decoration for horizontal gaps: leftEdge before the first item, rightEdge after
 * the last, and spacing after every other item. It adds nothing when the RecyclerView already has
 * any decoration.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addHorizontalSpace(leftEdge: Int, rightEdge: Int = leftEdge, spacing: Int) {
    if (itemDecorationCount == 0) {
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                val itemCount = adapter?.itemCount ?: 0

                val itemPosition = parent.getChildAdapterPosition(view)
                // With a single item the first branch wins, so that item gets spacing, not
                // rightEdge, on its right.
                if (itemPosition == 0) {
                    outRect.left = leftEdge
                    outRect.right = spacing
                } else if (itemPosition == itemCount - 1) {
                    outRect.right = rightEdge
                } else {
                    outRect.right = spacing
                }
            }
        })
    }
}
