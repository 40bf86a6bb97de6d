/*
 * Keeps the last position and count it was given and rewrites the text after either setter, so the
 * two setters may be called in any order.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The photo pager's position, as "2 / 5"; nothing while there is at most one photo.
 */
class PhotoIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var selection = 0
    private var count = 0

    fun setSelection(position: Int) {
        selection = position
        update()
    }

    fun setCount(count: Int) {
        this.count = count
        update()
    }

    private fun update() {
        // Position 0 with a count of 5 shows "1 / 5"; a count of 0 or 1 clears the text.
        text = if (count > 1) "${selection + 1} / $count" else ""
    }
}
