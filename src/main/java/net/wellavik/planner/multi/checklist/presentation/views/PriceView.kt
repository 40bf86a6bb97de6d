/*
 * A row that shows a title and a value in two TextViews. Each can be set from XML attributes or
 * from the title and value properties, which write the same views.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistLayouts
import net.wellavik.planner.multi.checklist.VendorInfoStyleables

class PriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    val layoutResId
        get() = ChecklistLayouts.view_price

    init {
        tag = layoutResId
        // Inflation precedes the attribute reads because both setters look up their TextViews by
        // id. A missing attribute yields null, which is passed straight to the TextView.
        inflate(context, layoutResId, this)

        attrs?.let {
            context.obtainStyledAttributes(
                it,
                VendorInfoStyleables.PriceView,
                defStyleAttr,
                0,
            ).apply {
                title = getString(VendorInfoStyleables.PriceView_title)
                value = getString(VendorInfoStyleables.PriceView_value)
                recycle()
            }
        }
    }

    var title: String?
        get() = findViewById<TextView>(ChecklistIds.tv_title)?.text.toString()
        set(value) {
            findViewById<TextView>(ChecklistIds.tv_title)?.text = value
        }

    var value: String?
        get() = findViewById<TextView>(ChecklistIds.tv_value)?.text.toString()
        set(value) {
            // Inside this setter, value refers to the parameter, which shadows the property of the
            // same name.
            findViewById<TextView>(ChecklistIds.tv_value)?.text = value
        }
}
