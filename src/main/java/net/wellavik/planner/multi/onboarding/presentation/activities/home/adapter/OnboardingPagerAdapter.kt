/*
 * Supplies a ViewPager with three fixed pages, each inflated from the onboarding item layout and
 * filled with a title and a text string. instantiateItem adds the inflated root to the container
 * and returns that view as the page key. isViewFromObject matches views to keys by identity, and
 * destroyItem removes the key view.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.viewpager.widget.PagerAdapter
import net.wellavik.planner.multi.onboarding.R
import net.wellavik.planner.multi.onboarding.databinding.OnboardingItemBinding

/**
 * Pages of the carousel above the onboarding home: what the app does, one title and text each.
 */
class OnboardingPagerAdapter : PagerAdapter() {

    /**
     * Holds string resource ids, not text; they are resolved by setText when a page is built.
     */
    private class Page(@StringRes val title: Int, @StringRes val text: Int)

    private val pages = listOf(
        Page(R.string.onboarding_slide_plan_title, R.string.onboarding_slide_plan_text),
        Page(R.string.onboarding_slide_guests_title, R.string.onboarding_slide_guests_text),
        Page(R.string.onboarding_slide_vendors_title, R.string.onboarding_slide_vendors_text),
    )

    override fun getCount(): Int = pages.size

    /**
     * Identity comparison works because instantiateItem returns the page view itself as the key.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false because the view is added explicitly below; inflate would
        // otherwise return the container rather than the page.
        val binding = OnboardingItemBinding.inflate(LayoutInflater.from(container.context), container, false)
        binding.appCompatTextView.setText(pages[position].title)
        binding.textView.setText(pages[position].text)
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
