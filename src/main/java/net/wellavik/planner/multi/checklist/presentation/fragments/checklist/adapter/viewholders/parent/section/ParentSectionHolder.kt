package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.section

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import net.wellavik.planner.multi.checklist.ChecklistStrings
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.ChecklistAdapterHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.ChecklistGroupItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup

internal interface ParentSectionHolder {
    val arrowView: ImageView?
    val titleView: TextView?
    val subtitleView: TextView?
    var item: ChecklistGroupItem?

    fun animateExpand() {
        // Without expandable sections the arrow keeps its bind-time rotation.
        if (ChecklistAdapterHolder.areSectionsExpandable()) {
            rotateArrow(300)
        }
    }

    /**
     * Assigns item before any arrow or label work, because both read isExpanded from it. A null group
     * clears the title and hides the subtitle.
     */
    fun bind(group: TaskGroup?, item: ChecklistGroupItem?) {
        this.item = item
        // INVISIBLE rather than GONE, so the title keeps the same position whether or not the
        // arrow shows.
        arrowView?.visibility =
            if (ChecklistAdapterHolder.areSectionsExpandable()) View.VISIBLE else View.INVISIBLE
        titleView?.text = group?.title
        subtitleView?.apply {
            val subtitle = group?.subtitle
            // Null or empty subtitles are hidden. Stale text left from a recycled row is never
            // shown, because the view is GONE.
            val visible = subtitle?.isNotEmpty() == true
            if (visible) {
                text = subtitle
            }
            visibility = if (visible) View.VISIBLE else View.GONE
        }
        // Sync the arrow with the current expand state without animating
        rotateArrow(duration = 0)

        // This `item` is the bind parameter, not the property. isExpanded is read on every accessibility
        // query, so the label follows later changes without a rebind.
        titleView?.let { titleView ->
            ViewCompat.setAccessibilityDelegate(titleView, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // Click action label: expand while collapsed, collapse while expanded
                    val text = host.resources.getString(
                        (if (item?.isExpanded == true) {
                            null
                        } else {
                            ChecklistStrings.expandSection
                        }) ?: ChecklistStrings.collapseSection
                    )
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            text
                        )
                    )
                }
            })
        }
    }

    private fun rotateArrow(duration: Int) {
        val arrow = arrowView ?: return
        // Start values are fixed, so the arrow jumps to -90 or 0 before animating. A null item or
        // null isExpanded leaves the rotation untouched.
        when (item?.isExpanded) {
            true -> ObjectAnimator.ofFloat(arrow, View.ROTATION, -90f, 0f)
                .setDuration(duration.toLong())
                .start()

            false -> ObjectAnimator.ofFloat(arrow, View.ROTATION, 0f, -90f)
                .setDuration(duration.toLong())
                .start()

            else -> Unit
        }
    }
}
