/*
 * Gives the attendance status options sheet a timed screen-reader entry. showAccessibility makes
 * the binding root screen-reader focusable and marks each view in accessibilityViews as not
 * important. setAccessibilityTitleSheet then labels the fragment view with the attendance options
 * title. After 1000 ms, resetAccessibility runs hideAccessibility, which reverses both marks
 * before the footer's firstText is focused.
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
import net.wellavik.planner.multi.guestlist.databinding.GuestListSheetBinding

interface GuestStatusOptionsAccessibility {
    val lifecycleScope: LifecycleCoroutineScope
    val viewBinding: GuestListSheetBinding?
    val accessibilityViews: List<View>

    fun resetAccessibility() {
        hideAccessibility()
    }

    /**
     * Leaves the root's importantForAccessibility untouched, so a root set to NO by an earlier
     * hideAccessibility stays that way while it is made focusable.
     */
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
        val viewText = getString(R.string.gp_accessibility_guestlist_attendance_guests_options)

        this.view?.contentDescription = viewText

        // After one second, restore accessibility and focus the first option
        lifecycleScope.launch(Dispatchers.Main) {
            delay(TimeUnit.SECONDS.toMillis(1))
            resetAccessibility()
            viewBinding
                ?.sheetFooter
                ?.firstText
                ?.focusForAccessibility()
        }
    }

    /**
     * The order is header, firstText, thirdText, secondText, which is not the footer's numeric
     * order. Returns an empty list while viewBinding is null.
     */
    fun getAccessibleOptionViews(): List<View> = viewBinding?.run {
        listOf(
            bottomSheetHeader,
            sheetFooter.firstText,
            sheetFooter.thirdText,
            sheetFooter.secondText
        )
    }.orEmpty()

    fun hideAccessibility() {
        viewBinding?.root?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        accessibilityViews.forEach { it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES }
    }
}
