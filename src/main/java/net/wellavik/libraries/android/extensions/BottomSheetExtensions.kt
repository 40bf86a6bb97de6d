package net.wellavik.libraries.android.extensions

import android.view.View
import android.view.ViewGroup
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
    // Deferred until layout so the dialog and its sheet view exist. The listener stays registered,
    // so this body runs again on every global layout of view.
    view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // If the fragment has no dialog, or it is not a BottomSheetDialog, no setting is
            // applied.
            val dialog = this@prepareBottomSheet.dialog as? BottomSheetDialog
            // The Material frame hosting the sheet content. Its BottomSheetBehavior is the one
            // configured here.
            val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
            bottomSheet?.let {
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

/**
 * The form of [prepareBottomSheet] that callers use with their own names for its settings. Each
 * group of names below sets the same thing; null leaves it as the dialog has it.
 *
 * The sheet opens expanded, unless an "expanded" flag is false, which opens it collapsed. A
 * "full height" flag stretches the sheet to the screen's height; a "draggable" flag of false stops
 * the user dragging it; [isCancelable] false stops back and outside taps closing it. Every
 * callback given is called once the user has swiped the sheet away (hidden).
 */
fun BottomSheetDialogFragment.prepareBottomSheet(
    view: View? = null,
    root: View? = null,
    layout: View? = null,
    // expanded
    isExpanded: Boolean? = null,
    expandable: Boolean? = null,
    // full height
    isFullScreen: Boolean? = null,
    fullScreen: Boolean? = null,
    isFullHeight: Boolean? = null,
    screenAdheres: Boolean? = null,
    // draggable
    isDraggable: Boolean? = null,
    draggable: Boolean? = null,
    allowDragging: Boolean? = null,
    isCancelable: Boolean? = null,
    skipCollapsed: Boolean = true,
    // callbacks
    onDismiss: (() -> Unit)? = null,
    onSwipe: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    onCancelListener: (() -> Unit)? = null,
    onDismissListener: (() -> Unit)? = null,
    onBottomSheetSlide: (() -> Unit)? = null,
    onBottomSheetStateChanged: (() -> Unit)? = null,
    onMaximizedState: (() -> Unit)? = null,
    onHiddenState: (() -> Unit)? = null,
    onByDrag: (() -> Unit)? = null,
    onByButton: (() -> Unit)? = null,
    onHidden: (() -> Unit)? = null,
    showAction: (() -> Unit)? = null,
    dismissAction: (() -> Unit)? = null,
    onBottomSheetOpen: (() -> Unit)? = null,
    onBottomSheetClosed: (() -> Unit)? = null,
    onExpand: (() -> Unit)? = null,
    onCollapsed: (() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    onDismissTriggered: (() -> Unit)? = null,
    scrollDown: (() -> Unit)? = null,
    scrollUp: (() -> Unit)? = null,
    middleState: (() -> Unit)? = null,
    collapsedState: (() -> Unit)? = null,
    onBackPressedAction: (() -> Unit)? = null,
    onDismissCallback: (() -> Unit)? = null,
    onCancelCallback: (() -> Unit)? = null,
    onShow: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null
) {
    val content = view ?: root ?: layout ?: return
    val expanded = isExpanded ?: expandable ?: true
    val fullHeight = isFullScreen ?: fullScreen ?: isFullHeight ?: screenAdheres ?: false
    val canDrag = isDraggable ?: draggable ?: allowDragging
    val callbacks = listOfNotNull(
        onDismiss, onSwipe, onCancel, onCancelListener, onDismissListener, onBottomSheetSlide,
        onBottomSheetStateChanged, onMaximizedState, onHiddenState, onByDrag, onByButton, onHidden,
        showAction, dismissAction, onBottomSheetOpen, onBottomSheetClosed, onExpand, onCollapsed,
        onBackClick, onDismissTriggered, scrollDown, scrollUp, middleState, collapsedState,
        onBackPressedAction, onDismissCallback, onCancelCallback, onShow, onClose
    )
    isCancelable?.let { this.isCancelable = it }
    content.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val dialog = this@prepareBottomSheet.dialog as? BottomSheetDialog
            val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout ?: return
            // Configured once, the first time the sheet is laid out.
            content.viewTreeObserver.removeOnGlobalLayoutListener(this)
            if (fullHeight) {
                bottomSheet.layoutParams = bottomSheet.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
            }
            val behavior = BottomSheetBehavior.from<View>(bottomSheet)
            behavior.isHideable = true
            behavior.skipCollapsed = skipCollapsed
            canDrag?.let { behavior.isDraggable = it }
            behavior.state = if (expanded) STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) callbacks.forEach { it() }
                }
            })
        }
    })
}

/**
 * [prepareBottomSheet] under the names one caller uses.
 */
fun BottomSheetDialogFragment.bottomSheetPrepare(
    view: View,
    isFullScreen: Boolean = false,
    isCancelable: Boolean? = null,
    onShow: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null
) = prepareBottomSheet(
    view = view,
    isFullScreen = isFullScreen,
    isCancelable = isCancelable,
    onShow = onShow,
    onClose = onClose
)

/**
 * The bottom sheet helpers as one object, for callers that pass the fragment as an argument.
 */
object BottomSheetExtensions {

    fun prepareBottomSheet(
        fragment: BottomSheetDialogFragment,
        view: View,
        isExpanded: Boolean? = null,
        isDraggable: Boolean? = null,
        onDismissCallback: (() -> Unit)? = null,
        onCancelCallback: (() -> Unit)? = null
    ) = fragment.prepareBottomSheet(
        view = view,
        isExpanded = isExpanded,
        isDraggable = isDraggable,
        onDismissCallback = onDismissCallback,
        onCancelCallback = onCancelCallback
    )
}
