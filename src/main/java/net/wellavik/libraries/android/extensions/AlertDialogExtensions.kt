/*
 * Tunes an AlertDialog: one extension widens the message's line spacing, and the other inflates a
 * layout, writes text into its title TextView and sets that layout as the builder's custom title.
 */
package net.wellavik.libraries.android.extensions

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog

/**
 * Applies spacing between lines
 */
fun AlertDialog.customMessage(lineSpacingDp: Float?) {
    if (lineSpacingDp != null) {
        val alertDialogBody = findViewById<TextView>(android.R.id.message)
        alertDialogBody?.let {
            // For example, 4 dp at density 2.0 adds 8 px between lines, while the multiplier stays
            // 1.
            val lineSpacePx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, lineSpacingDp, it.context.resources.displayMetrics
            )
            it.setLineSpacing(lineSpacePx, 1F)
        }
    }
}

fun AlertDialog.Builder.customTitle(layoutInflater: LayoutInflater, @LayoutRes layoutId: Int, @IdRes titleId: Int, text: String) {
    layoutInflater.inflate(layoutId, null)?.let { view ->
        view.findViewById<View>(titleId)?.let {
            (it as? TextView)?.let {
                it.text = text
                // This is skipped unless titleId resolves to a TextView.
                setCustomTitle(view)
            }
        }
    }
}
