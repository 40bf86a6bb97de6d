/*
 * Gives the add-guest options sheet a timed screen-reader entry. setAccessibilityTitleSheet first
 * calls showAccessibility, which makes the binding root screen-reader focusable and marks each
 * view in accessibilityViews as not important. It then puts the options title on the fragment
 * view. After 1000 ms, resetAccessibility runs hideAccessibility, which stops reporting the root
 * and marks those views important, and focus then goes to the summary subtitle.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home.accessibility

import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.BottomSheetBinding

interface AddGuestOptionsAccessibility {
    val lifecycleScope: LifecycleCoroutineScope
    val viewBinding: BottomSheetBinding?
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

    /**
     * Call only while the fragment is attached, since getString resolves through its context. If
     * the fragment view is null, the description is skipped but the delayed reset still runs.
     */
    fun BottomSheetDialogFragment.setAccessibilityTitleSheet() {
        showAccessibility()
        val viewText = getString(R.string.gp_accessibility_guestlist_add_guests_options)

        this.view?.contentDescription = viewText

        // After one second, restore accessibility and focus the first option
        lifecycleScope.launch(Dispatchers.Main) {
            delay(TimeUnit.SECONDS.toMillis(1))
            resetAccessibility()
            viewBinding
                ?.includedSummary
                ?.subtitle
                ?.focusForAccessibility()
        }
    }

    /**
     * Returns the header, summary subtitle, title and caption in that order, or an empty list
     * while viewBinding is null.
     */
    fun getAccessibleOptionViews(): List<View> = viewBinding?.run {
        listOf(
            header,
            includedSummary.subtitle,
            includedSummary.title,
            includedSummary.caption
        )
    }.orEmpty()

    fun hideAccessibility() {
        viewBinding?.root?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        accessibilityViews.forEach { it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES }
    }
}
