/*
 * A header with a title text and a close icon; tapping the icon invokes onCloseClick when one is
 * set. The title comes from the XML text attribute or from the text property, and both write the
 * same TextView.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistLayouts
import net.wellavik.planner.multi.checklist.VendorInfoStyleables

class HeadTitleCloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val layoutResId
        get() = ChecklistLayouts.view_head_title_close

    init {
        // Inflation must come before the attributes are read, because the text setter looks up its
        // TextView by id.
        inflate(context, layoutResId, this)

        attrs?.let {
            context.obtainStyledAttributes(
                it,
                VendorInfoStyleables.HeadTitleCloseView,
                defStyleAttr,
                0,
            ).apply {
                text = getString(VendorInfoStyleables.HeadTitleCloseView_text)
                recycle()
            }
        }

        findViewById<ImageView>(ChecklistIds.iv_close)?.setOnClickListener {
            // The callback is read at tap time, so it may be assigned after construction.
            onCloseClick?.invoke()
        }
    }

    var onCloseClick: (() -> Unit)? = null

    var text: String?
        get() = findViewById<TextView>(ChecklistIds.tv_head_title)?.text.toString()
        set(value) {
            findViewById<TextView>(ChecklistIds.tv_head_title)?.text = value
        }
}
