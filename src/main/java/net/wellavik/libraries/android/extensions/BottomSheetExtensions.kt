package net.wellavik.libraries.android.extensions

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Prepare your [BottomSheetDialogFragment] with additional parameters for this [BottomSheetBehavior]
 * @param view In most cases you can just pass the view that holds the [BottomSheetBehavior]. In case if you have anything else there (maybe a navbar is fixed beneath the main view) pass it there instead
 * @param state Initial state in which the bottom sheet will appear on the screen
 * @param peekHeight Initial height when the state is [STATE_COLLAPSED]
 * @param hideable Make it possible to pull it down fully so it's hidden from screen
 * @param skipCollapsed If this is true, the bottom sheet will transition directly to hidden from expanded state. Has no effect if [hideable] is not set to true
 * @param onCollapsed Callback that will be invoked when the Bottom Sheet is collapsed
 * @param onHidden Callback that will be invoked when the Bottom Sheet is hidden
 */
fun BottomSheetDialogFragment.prepareBottomSheet(
    view: View,
    state: Int = STATE_EXPANDED,
    peekHeight: Int = 0,
    hideable: Boolean = true,
    skipCollapsed: Boolean = true,
    onCollapsed: (() -> Unit)? = null,
    onHidden: (() -> Unit)? = null
) {
    // Deferred until layout so the dialog and its sheet view exist. The listener is removed
    // once the sheet has been configured.
    view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // If the fragment has no dialog, or it is not a BottomSheetDialog, no setting is
            // applied.
            val dialog = this@prepareBottomSheet.dialog as? BottomSheetDialog
            // The Material frame hosting the sheet content. Its BottomSheetBehavior is the one
            // configured here.
            val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
            bottomSheet?.let {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val behavior = BottomSheetBehavior.from<View>(it)
                behavior.state = state
                behavior.peekHeight = peekHeight
                behavior.isHideable = hideable
                // Takes effect only when hideable is true.
                behavior.skipCollapsed = skipCollapsed
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    // Slide progress is ignored; only settled state changes are reported.
                    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Expanded, dragging, settling and other states trigger no callback.
                        when (newState) {
                            BottomSheetBehavior.STATE_COLLAPSED -> {
                                if (onCollapsed != null) onCollapsed()
                            }
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                if (onHidden != null) onHidden()
                            }
                        }
                    }
                })
            }
        }
    })
}
