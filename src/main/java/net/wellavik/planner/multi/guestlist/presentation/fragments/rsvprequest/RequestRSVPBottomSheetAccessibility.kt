/*
 * Adds accessibility behavior to the RSVP request bottom sheet; the implementer supplies the
 * binding, the views to toggle and a lifecycle scope. collectAccessibilityViews gives a default
 * set of views. prepareForAccessibility switches those views and the toolbar root in opposite
 * directions, then moves screen-reader focus after a two-second delay on the main dispatcher.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest

import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.planner.multi.guestlist.databinding.GuestListLayoutBinding
import net.wellavik.planner.ui.StringIds
import java.util.concurrent.TimeUnit

internal interface RequestRSVPBottomSheetAccessibility {
    val accessibilityViews: List<View>
    val viewBinding: GuestListLayoutBinding?

    fun collectAccessibilityViews(): List<View> {
        // Returns an empty list when viewBinding is null.
        val binding = viewBinding ?: return emptyList()
        return listOf(
            binding.searchInput,
            binding.chipGroup,
            binding.titleText,
            binding.recyclerView,
            binding.toolbarBinding.root
        )
    }

    fun GuestListLayoutBinding.prepareAccessibility() {
        root.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        lifecycleScope.launch(Dispatchers.Main) {
            // Announces the header as its title followed by the role string; a null title leaves
            // only a leading space before the role.
            headerView.contentDescription = "${headerView.title ?: ""} ${root.resources.getString(StringIds.headerRole)}"
            // The root stays important for accessibility for two seconds before focus moves to
            // titleText.
            delay(TimeUnit.SECONDS.toMillis(2L))
            root.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            titleText.focusForAccessibility()
        }
    }

    val lifecycleScope: LifecycleCoroutineScope

    fun prepareForAccessibility(enabled: Boolean) {
        val binding = viewBinding ?: return

        accessibilityViews.forEach { view ->
            view.importantForAccessibility = if (enabled) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        // Set after the loop, so it overrides whatever the loop gave the toolbar root if that view
        // is in accessibilityViews.
        binding.toolbarBinding.root.importantForAccessibility = if (enabled.not()) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO

        if (enabled) {
            ViewCompat.setScreenReaderFocusable(binding.searchInput, true)
        } else {
            ViewCompat.setScreenReaderFocusable(binding.searchInput, false)
        }
        lifecycleScope.launch(Dispatchers.Main) {
            delay(TimeUnit.SECONDS.toMillis(2L))
            if (enabled) {
                binding.toolbarBinding.titleText.focusForAccessibility()
            } else {
                binding.titleText.focusForAccessibility()
            }
        }
    }
}
