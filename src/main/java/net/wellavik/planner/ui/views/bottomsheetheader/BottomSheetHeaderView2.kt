package net.wellavik.planner.ui.views.bottomsheetheader

import android.widget.TextView
import net.wellavik.libraries.accessibility.extensions.isAccessibilityEnabled
import net.wellavik.planner.ui.StringIds
import net.wellavik.planner.ui.databinding.BottomSheetHeaderBinding

/**
 * Header view for the bottom sheet.
 */
interface BottomSheetHeaderView2 {

    /**
     * Set accessibility title for the header.
     *
     * @param[title]         Title text value.
     */
    fun BottomSheetHeaderBinding.addAccessibilityTitle(title: String) {
        val context = root.context
        // The label view is added only while an accessibility service is enabled. Each call adds
        // another view.
        if (context.isAccessibilityEnabled()) {
            root.apply {
                // Zero-sized view, only read by accessibility services
                val textView = TextView(root.context).apply {
                    this.text = "$title ${this.resources.getString(StringIds.accessibility_header_suffix)}"
                    width = 0
                    height = 0
                }
                // Index 0 makes it the first child, so it is read first.
                addView(textView, 0)
            }
        }
    }
}
