/*
 * Adds accessibility toggling to the RSVP request dialog; the implementer supplies a binding, a
 * list of views and a lifecycle scope. prepareForAccessibility marks the listed views as important
 * or not and gives the empty view root the opposite setting. After two seconds it focuses either
 * the empty view title or the message text.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest

import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.RsvpRequestBinding
import java.util.concurrent.TimeUnit

internal interface RequestRSVPDialogAccessibility {
    val accessibilityViews: List<View>
    val viewBinding: RsvpRequestBinding?

    fun enableAccessibilityViews() {
        accessibilityViews.forEach { view ->
            view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    fun collectAccessibilityViews(): List<View> {
        // Without a binding there is nothing to collect, so the list is empty.
        val binding = viewBinding ?: return emptyList()
        return listOf(
            binding.searchInput,
            binding.chipGroup,
            binding.messageText,
            binding.rvContacts,
            binding.emptyView.root
        )
    }

    val lifecycleScope: LifecycleCoroutineScope

    fun prepareForAccessibility(enabled: Boolean) {
        val binding = viewBinding ?: return

        accessibilityViews.forEach { view ->
            view.importantForAccessibility = if (enabled) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        // This is the inverse of enabled and is applied after the loop, so it wins over the loop
        // for the empty view root, which the default list includes.
        binding.emptyView.root.importantForAccessibility = if (enabled.not()) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO

        if (enabled) {
            ViewCompat.setScreenReaderFocusable(binding.searchInput, true)
        } else {
            ViewCompat.setScreenReaderFocusable(binding.searchInput, false)
        }
        lifecycleScope.launch(Dispatchers.Main) {
            delay(TimeUnit.SECONDS.toMillis(2L))
            if (enabled) {
                binding.emptyView.titleText.focusForAccessibility()
            } else {
                binding.messageText.focusForAccessibility()
            }
        }
    }
}
