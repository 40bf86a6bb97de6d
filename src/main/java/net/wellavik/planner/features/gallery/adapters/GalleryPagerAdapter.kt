/*
 * Supplies ViewPager2 pages for a list of gallery items, picking a fragment kind from each item's
 * type string and passing its URLs as fragment arguments. A null list yields zero pages. An item
 * without a URL becomes an image page with a null URL.
 */
package net.wellavik.planner.features.gallery.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import net.wellavik.planner.features.gallery.fragments.EmbeddedVideoFragment
import net.wellavik.planner.features.gallery.fragments.ImageFragment
import net.wellavik.planner.features.gallery.fragments.TourFragment
import net.wellavik.planner.features.gallery.fragments.VideoFragment
import net.wellavik.planner.features.gallery.models.GalleryItem

internal class GalleryPagerAdapter(
    activity: FragmentActivity,
    private val items: List<GalleryItem>?,
    private val fragmentManager: FragmentManager = activity.supportFragmentManager
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = items?.size ?: 0

    override fun createFragment(position: Int): Fragment {
        val item = items?.get(position)

        if (item?.url != null) {

            // Unknown types fall back to an image page; "video" and "videorama" both get the video
            // page.
            return when (item.type) {
                "photo" -> ImageFragment.newInstance(item.url)
                "tour" -> TourFragment.newInstance(item.url, item.screenshotUrl)
                "video" -> VideoFragment.newInstance(item.url)
                "videorama" -> VideoFragment.newInstance(item.url)
                "embedded" -> EmbeddedVideoFragment.newInstance(item.url)
                else -> ImageFragment.newInstance(item.url)
            }
        }

        return ImageFragment.newInstance(null)
    }

    /**
     * FragmentStateAdapter tags each fragment "f" plus its item id, which by default equals the
     * position, so this finds only pages already created and returns null otherwise.
     */
    fun findFragmentAt(position: Int) = fragmentManager.findFragmentByTag("f$position")
}
