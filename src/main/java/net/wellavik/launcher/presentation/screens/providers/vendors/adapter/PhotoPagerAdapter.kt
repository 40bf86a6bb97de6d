/*
 * Supplies the pages of a ViewPager that shows one photo per URL, where the last page can also
 * show an overlay with text and an icon. Each page's view is inflated straight into the container
 * and returned as its own key object, so isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import net.wellavik.launcher.databinding.ItemVendorPhotoPagerBinding
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.lib_design_system.extension.visibleOrGone

class PhotoPagerAdapter(
    private val urlList: List<String?>,
    private val lastText: String?,
    private val lastIconUrl: String?,
    private val onLastClick: (() -> Unit)?
) : PagerAdapter() {

    override fun getCount() = urlList.size

    override fun isViewFromObject(view: View, anotherView: Any) = view === anotherView

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    /**
     * The inflater is created from the first container's context and reused for every later page.
     */
    private lateinit var layoutInflater: LayoutInflater
    override fun instantiateItem(container: ViewGroup, position: Int): View {
        if (::layoutInflater.isInitialized.not()) {
            layoutInflater = LayoutInflater.from(container.context)
        }

        val itemBind = ItemVendorPhotoPagerBinding.inflate(layoutInflater, container, true)

        // With three URLs lastIndex is 2, so only position 2 counts as last. An empty list gives a
        // count of 0, and no page is built.
        val lastIndex = urlList.size - 1
        val url = urlList[position]

        itemBind.bindItem(url, position == lastIndex)

        return itemBind.root
    }

    private fun ItemVendorPhotoPagerBinding.bindItem(url: String?, isLast: Boolean) {
        image.loadUrl(url)

        // The overlay shows only on the last page, and only when both lastText and lastIconUrl are
        // non-null.
        lastContainer.visibleOrGone(isLast && this@PhotoPagerAdapter.lastText != null && lastIconUrl != null)

        lastText.text = this@PhotoPagerAdapter.lastText

        lastIcon.loadUrl(lastIconUrl)

        // The listener is set on every page, not only the last, and it does nothing when
        // onLastClick is null.
        root.setOnClickListener {
            onLastClick?.invoke()
        }
    }
}
