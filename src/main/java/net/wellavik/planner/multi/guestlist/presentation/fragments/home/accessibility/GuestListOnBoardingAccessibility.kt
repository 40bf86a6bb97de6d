/*
 * Gives the guest list onboarding summary a timed screen-reader entry. setAccessibilityTitleSheet
 * first calls showAccessibility, which makes the binding root screen-reader focusable and marks
 * each view in accessibilityViews as not important. It then labels the fragment view with the
 * onboarding title. 1000 ms later, resetAccessibility reverses both marks through
 * hideAccessibility, and focus moves to firstText.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home.accessibility

import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.GuestListSummaryBinding

interface GuestListOnBoardingAccessibility {
    val lifecycleScope: LifecycleCoroutineScope
    val viewBinding: GuestListSummaryBinding?
    val accessibilityViews: List<View>

    fun resetAccessibility() {
        hideAccessibility()
    }

    fun showAccessibility() {
        viewBinding?.root?.apply {
            ViewCompat.setScreenReaderFocusable(this, true)
        }

        accessibilityViews.forEach {
            it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    fun BottomSheetDialogFragment.setAccessibilityTitleSheet() {
        showAccessibility()
        val viewText = getString(R.string.guest_list_onboarding_title)

        this.view?.contentDescription = viewText

        // After one second, restore accessibility and focus the first text
        lifecycleScope.launch(Dispatchers.Main) {
            delay(1000L)
            resetAccessibility()
            viewBinding
                ?.firstText
                ?.focusForAccessibility()
        }
    }

    /**
     * Returns thirdText, secondText and firstText, then the included row's subtitle, title and
     * caption, or an empty list while viewBinding is null.
     */
    fun getAccessibleOptionViews(): List<View> = viewBinding?.run {
        listOf(
            thirdText,
            secondText,
            firstText,
            includedRow.subtitle,
            includedRow.title,
            includedRow.caption
        )
    }.orEmpty()

    /**
     * The root itself stops being reported while its children still can be, and each listed view
     * becomes important. With a null binding, only the list is touched.
     */
    fun hideAccessibility() {
        viewBinding
            ?.root
            ?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        accessibilityViews.forEach { it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES }
    }
}
