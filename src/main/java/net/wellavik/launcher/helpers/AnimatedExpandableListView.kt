package net.wellavik.launcher.helpers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView

/**
 * An ExpandableListView whose groups open and close from code with the platform's expand
 * animation. Its adapter supplies the child rows through getRealChildView/getRealChildrenCount.
 */
class AnimatedExpandableListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.expandableListViewStyle
) : ExpandableListView(context, attrs, defStyleAttr) {

    abstract class BaseAdapter : BaseExpandableListAdapter() {
        abstract fun getRealChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View

        abstract fun getRealChildrenCount(groupPosition: Int): Int

        final override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View =
            getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent)

        final override fun getChildrenCount(groupPosition: Int): Int = getRealChildrenCount(groupPosition)
    }

    /**
     * Returns false when the group was already expanded.
     */
    fun expandGroupWithAnimation(groupPosition: Int): Boolean = expandGroup(groupPosition, true)

    /**
     * Returns false when the group was already collapsed.
     */
    fun collapseGroupWithAnimation(groupPosition: Int): Boolean = collapseGroup(groupPosition)
}
