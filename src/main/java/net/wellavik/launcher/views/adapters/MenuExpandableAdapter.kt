/*
 * Turns a mutable list of ItemMenu into rows for an AnimatedExpandableListView: each list entry is
 * a group, and its submenu entries are its children. Group and child rows both inflate list_item
 * and keep their view lookups in a ViewHolder stored as the view's tag, so reused rows skip
 * findViewById. Icons are found by name at run time, and badges are hidden when their text is "0".
 * setCurrentUrl, updateMessageBadge and removePusherItems change the state the row builders read;
 * only updateMessageBadge calls notifyDataSetChanged.
 */
package net.wellavik.launcher.views.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import java.net.URL
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.commons.legacycode.api.models.ItemMenu
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone

@Suppress("DEPRECATION")
class MenuExpandableAdapter(private val context: Context?, private val menuItems: MutableList<ItemMenu>) : AnimatedExpandableListView.BaseAdapter() {

    override fun getRealChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var elementView = convertView

        if (elementView == null) {
            elementView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false)
            // Child rows get 75 px of left padding only when first inflated; a reused row keeps
            // whatever padding it already has.
            elementView.setPadding(75, 0, 0, 0)
            elementView.tag = ViewHolder(elementView)
        }

        // A view whose tag is not a ViewHolder is returned without being bound.
        val viewHolder = elementView.tag as? ViewHolder ?: return elementView

        val item = getChild(groupPosition, childPosition)
        val baseContext = elementView.context ?: return elementView

        viewHolder.iconView?.loadIcon(baseContext, item?.icon)

        val badge = item?.badge

        viewHolder.titleView?.text = item?.anchor

        viewHolder.badgeView?.text = badge

        viewHolder.indicatorView?.gone()
        // Any badge other than "0" is shown, including a null badge, which shows empty text; for
        // example "3" is visible and "0" is gone.
        viewHolder.badgeView?.visibleOrGone(item?.badge != "0")

        return elementView
    }

    /**
     * A group with a null submenu reports zero children.
     */
    override fun getRealChildrenCount(groupPosition: Int): Int = menuItems[groupPosition].submenu?.size ?: 0

    override fun getChild(groupPosition: Int, childPosition: Int): ItemMenu? = menuItems[groupPosition].submenu?.get(childPosition)

    override fun getGroup(groupPosition: Int): ItemMenu = menuItems[groupPosition]

    override fun getGroupCount(): Int = menuItems.size

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var elementView = convertView

        if (elementView == null) {
            elementView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false)
            elementView.tag = ViewHolder(elementView)
        }

        val viewHolder = elementView.tag as? ViewHolder ?: return elementView
        val item = getGroup(groupPosition)

        val baseContext = elementView.context
        if (baseContext != null) {
            viewHolder.iconView?.loadIcon(baseContext, item.icon)
        }

        viewHolder.titleView?.text = item.anchor
        // The item of the page on screen shows selected.
        elementView.isSelected = item.link != null && item.link == currentUrl
        val badge = item.badge
        viewHolder.badgeView?.text = badge
        // Groups with children show an up or down arrow depending on isExpanded and hide their
        // badge; leaf groups hide the arrow and show the badge by the same rule as children.
        if (item.submenu.isNullOrEmpty()) {
            viewHolder.indicatorView?.gone()
            viewHolder.badgeView?.visibleOrGone(item.badge != "0")
        } else {
            viewHolder.indicatorView?.visible()
            viewHolder.indicatorView?.setImageResource(if (isExpanded) R.mipmap.up else R.mipmap.down)
            viewHolder.badgeView?.gone()
        }

        return elementView
    }

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    private var currentUrl: String? = null

    /**
     * Nothing is redrawn here; the new URL takes effect the next time getGroupView runs.
     */
    fun setCurrentUrl(url: String?) {
        currentUrl = url
    }

    override fun hasStableIds(): Boolean = true

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    fun removePusherItems(initialUrl: URL?) {
        try {
            // Every item of type "pusher" is removed when the URL path contains "/web", for
            // example "/web/home"; a null URL removes nothing, any exception is caught and
            // ignored, and the list is not refreshed.
            if (initialUrl?.path?.contains("/website") == true || initialUrl?.path?.contains("/web") == true) {
                menuItems.removeAll { it.type == "pusher" }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * When itemView is null, every field stays null, and the binding code skips the corresponding
     * views through its safe calls.
     */
    class ViewHolder(itemView: View?) {

        var iconView: ImageView? = null
        var titleView: TextView? = null
        var indicatorView: ImageView? = null
        var badgeView: TextView? = null

        init {
            if (itemView != null) {
                iconView = itemView.findViewById(R.id.imageView)
                titleView = itemView.findViewById(R.id.textView)
                badgeView = itemView.findViewById(R.id.badgeCount)
                indicatorView = itemView.findViewById(R.id.groupIndicator)
            }
        }
    }

    // looks the icon up as a mipmap first, then as a drawable
    private fun getImageResourceId(context: Context, iconName: String): Int {
        // getIdentifier returns 0 when no resource matches, so 0 is turned into null to let the
        // elvis fall back to a drawable lookup; the result is 0 when neither type has the name.
        var imageId: Int? = context.resources.getIdentifier(iconName, "mipmap", context.packageName)
        if (imageId == 0) {
            imageId = null
        }

        return imageId ?: context.resources.getIdentifier(iconName, "drawable", context.packageName)
    }

    private fun ImageView.loadIcon(context: Context, iconName: String?) {
        val imageId = getImageResourceId(context, iconName.orEmpty())
        // An unresolved icon (id 0) hides the view, and setImageResource(0) clears any image left
        // over from a reused row.
        this.visibleOrGone(imageId != 0)

        this.setImageResource(imageId)
    }

    /**
     * Only top-level items whose icon is "messages" get the count, not submenu children; a count
     * of 0 becomes "0", which hides the badge.
     */
    fun updateMessageBadge(unreadMessages:Int){
        menuItems.forEach {
            if(it.icon == "messages"){
                it.badge = unreadMessages.toString()
            }
        }
        notifyDataSetChanged()
    }
}
