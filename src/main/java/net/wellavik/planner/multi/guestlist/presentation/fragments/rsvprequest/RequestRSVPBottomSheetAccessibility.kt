package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.libraries.accessibility.extensions.disableAccessibilityFocus
import net.wellavik.libraries.accessibility.extensions.enableAccessibilityFocus
import net.wellavik.libraries.accessibility.extensions.moveAccessibilityFocus
import net.wellavik.libraries.accessibility.extensions.setAccessibilityDescription
import net.wellavik.libraries.accessibility.extensions.setAccessibilityImportance
import net.wellavik.planner.multi.guestlist.databinding.GuestListLayoutBinding
import net.wellavik.planner.ui.StringIds
import java.util.concurrent.TimeUnit

/**
 * Sets which guest list views accessibility services read and where their focus lands.
 */
internal interface RequestRSVPBottomSheetAccessibility {
    val accessibilityViews: List<View>
    val viewBinding: GuestListLayoutBinding?

    fun collectAccessibilityViews(): List<View> {
        // Without a binding there are no views to collect.
        val binding = viewBinding ?: return emptyList()
        return listOf(
            binding.etFilter,
            binding.cgSelectedGuestChip,
            binding.tvMessage,
            binding.rvContacts,
            binding.emptyView.root
        )
    }

    /**
     * The root is made important first. After two seconds it is set back to not important and
     * focus moves to the message.
     */
    fun GuestListLayoutBinding.prepareAccessibility() {
        root.setAccessibilityImportance(true)
        lifecycleScope.launch(Dispatchers.Main) {
            // Announces the title followed by the heading role string. A null title leaves only
            // the role.
            header.setAccessibilityDescription("${header.title ?: ""} ${root.resources.getString(StringIds.headerRole)}")
            delay(TimeUnit.SECONDS.toMillis(2L))
            root.setAccessibilityImportance(false)
            tvMessage.moveAccessibilityFocus()
        }
    }

    val lifecycleScope: LifecycleCoroutineScope

    fun prepareForAccessibility(enabled: Boolean) {
        val binding = viewBinding ?: return

        accessibilityViews.forEach { view ->
            view.setAccessibilityImportance(enabled)
        }

        // This runs after the loop, so it overrides the value the loop gave the empty view, which
        // collectAccessibilityViews also includes. The empty view always gets the opposite of
        // enabled.
        binding.emptyView.root.setAccessibilityImportance(enabled.not())

        if (enabled) {
            binding.etFilter.enableAccessibilityFocus()
        } else {
            binding.etFilter.disableAccessibilityFocus()
        }
        // Two seconds later, focus moves to the empty title when enabled and to the message
        // otherwise.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(TimeUnit.SECONDS.toMillis(2L))
            if (enabled) {
                binding.emptyView.tvEmptyTitle.moveAccessibilityFocus()
            } else {
                binding.tvMessage.moveAccessibilityFocus()
            }
        }
    }
}
