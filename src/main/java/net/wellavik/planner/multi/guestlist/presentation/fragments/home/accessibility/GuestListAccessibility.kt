/*
 * Lets a view announce the guest form title and then take screen-reader focus. Both steps run in
 * one main-thread coroutine in the implementer's lifecycle scope. The focus call therefore comes
 * 1000 ms after the announcement and is dropped if that scope is cancelled first.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home.accessibility

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.planner.multi.guestlist.R

interface GuestListAccessibility {
    val lifecycleScope: LifecycleCoroutineScope

    fun View.playAccessibilityTitleForm() {
        context?.let { ctx ->
            lifecycleScope.launch(Dispatchers.Main) {
                announceForAccessibility(
                    ctx.getString(
                        R.string.accessibility_guest_form_title
                    )
                )
                delay(TimeUnit.SECONDS.toMillis(1))
                focusForAccessibility()
            }
        }
    }
}
