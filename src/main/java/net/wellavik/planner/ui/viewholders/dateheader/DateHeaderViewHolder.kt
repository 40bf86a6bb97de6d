/*
 * Shows a date as a centered heading row in a list. The view is a TextView built in code, with the
 * date-header style applied through a themed context. bind formats the date into both its text and
 * its accessibility label.
 */
package net.wellavik.planner.ui.viewholders.dateheader

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import net.wellavik.libraries.base.extensions.toPatternString
import net.wellavik.planner.ui.DimenIds
import net.wellavik.planner.ui.StringIds
import net.wellavik.planner.ui.StyleRes

class DateHeaderViewHolder(context: Context) :
    RecyclerView.ViewHolder(TextView(ContextThemeWrapper(context, StyleRes.dateHeader))) {

    private var date: Date? = null

    init {
        // One dimension pads all four sides, and the row spans the parent width and wraps its
        // height.
        val padding = context.resources.getDimensionPixelOffset(DimenIds.padding)
        val lp = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        this.itemView.setPadding(padding, padding, padding, padding)
        this.itemView.layoutParams = lp
        (this.itemView as TextView).gravity = Gravity.CENTER
    }

    fun bind(date: Date?) {
        with(itemView as TextView) {
            text = date?.toPatternString("MMMM dd, yyyy")
            // Reads the text back after it is assigned, so the spoken label is the localized date
            // prefix followed by exactly what is shown.
            contentDescription = "${resources.getString(StringIds.dateLabel)} $text"
        }
        this.date = date
    }
}
