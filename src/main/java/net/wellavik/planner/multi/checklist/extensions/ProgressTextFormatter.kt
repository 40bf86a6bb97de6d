/*
 * Makes the first occurrence of each count in the text bold, searching for the total only after
 * the completed count.
 */
package net.wellavik.planner.multi.checklist.extensions

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * The progress title with its two counts in bold, e.g. "**3** of **10** tasks done".
 */
object ProgressTextFormatter {
    fun format(text: String, completed: Int, total: Int): CharSequence {
        val spannable = SpannableString(text)
        var from = 0
        listOf(completed, total).forEach { count ->
            val at = text.indexOf(count.toString(), from)
            if (at >= 0) {
                spannable.setSpan(StyleSpan(Typeface.BOLD), at, at + count.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                from = at + count.toString().length
            }
        }
        return spannable
    }
}
