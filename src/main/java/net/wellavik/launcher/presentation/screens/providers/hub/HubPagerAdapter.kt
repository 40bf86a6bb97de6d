/*
 * Feeds a ViewPager2 from a list that callers fill through addFragment, so pages appear in the
 * order they were added.
 */
package net.wellavik.launcher.presentation.screens.providers.hub

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class HubPagerAdapter (fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val fragments = ArrayList<Fragment>()

    override fun getItemCount(): Int = fragments.size

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    fun getFragment(position: Int): Fragment = fragments[position]

    /**
     * Returns the stored instance rather than building a new one, so getFragment and the pager
     * hand out the same object.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
