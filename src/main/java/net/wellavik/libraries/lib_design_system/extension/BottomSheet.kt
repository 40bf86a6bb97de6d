/*
 * Sets up the sheet of a BottomSheetDialogFragment once it is laid out: its start state, peek
 * height, hideable and skip-collapsed flags, and optional collapse and hide callbacks. Pass the
 * fragment's root view. The work runs on the first global layout pass in which the dialog's sheet
 * container can be found.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

fun BottomSheetDialogFragment.prepareBottomSheet(
    view: View,
    state: Int = BottomSheetBehavior.STATE_EXPANDED,
    peekHeight: Int = 0,
    hideable: Boolean = true,
    skipCollapsed: Boolean = true,
    onCollapsed: (() -> Unit)? = null,
    onHidden: (() -> Unit)? = null

) {
    // Deferred to layout because the dialog's sheet container exists only once the dialog is
    // shown. The listener is removed once the sheet has been found and configured.
    view.viewTreeObserver.addOnGlobalLayoutListener(object :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // This is null while the dialog is not a BottomSheetDialog or the sheet is not yet
            // attached. The listener then stays registered and tries again on the next layout
            // pass.
            val bottomSheet = (dialog as? BottomSheetDialog)
                ?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
            bottomSheet?.let {
                // The listener is removed before configuring, so later layouts don't reapply the
                // state or add more callbacks.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                BottomSheetBehavior.from(it).also { bottomSheetBehavior ->
                    bottomSheetBehavior.state = state
                    bottomSheetBehavior.peekHeight = peekHeight
                    bottomSheetBehavior.isHideable = hideable
                    bottomSheetBehavior.skipCollapsed = skipCollapsed
                    // Only the collapsed and hidden states are forwarded; other states and slide
                    // offsets are ignored.
                    bottomSheetBehavior.addBottomSheetCallback(object :
                        BottomSheetBehavior.BottomSheetCallback() {

                        override fun onStateChanged(view: View, newState: Int) {
                            when (newState) {
                                BottomSheetBehavior.STATE_COLLAPSED -> {
                                    onCollapsed?.invoke()
                                }
                                BottomSheetBehavior.STATE_HIDDEN -> {
                                    onHidden?.invoke()
                                }
                            }
                        }

                        override fun onSlide(view: View, v: Float) {}
                    })
                }
            }
        }
    })
}
