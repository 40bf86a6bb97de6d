/*
 * One cell of the popup menu, a frame holding a title text view whose text, top icon and
 * accessibility labels are filled in through property setters. Clicks on the frame go to whatever
 * onClick holds at that moment, so callers may set the properties in any order after construction.
 * The accessibility delegate is set on the inner title view, not on the frame.
 */
package net.wellavik.planner.ui.views.popupmenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import net.wellavik.libraries.android.extensions.drawable
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.databinding.ViewPopupMenuBottomSheetBinding

class PopUpMenuItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this with attach set to true adds the inflated layout as a child of this frame at
     * once.
     */
    private val viewBinding: ViewPopupMenuBottomSheetBinding =
        ViewPopupMenuBottomSheetBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The lambda reads onClick when a click happens, so a later assignment still works.
        setOnClickListener { onClick?.invoke() }
    }

    var title: String? = null
        set(value) {
            field = value
            viewBinding.ivPopupMenuTitle.apply {
                text = value
                // Screen readers hear the title followed by the role word, joined by one space.
                contentDescription = value + " " +
                    resources.getString(R.string.popup_item_role)
            }
        }

    var drawableRes: Int? = null
        set(value) {
            field = value
            // A null value, or a resource that gives no drawable, leaves any icon already shown in
            // place.
            value?.let { resId ->
                context.drawable(resId)?.let { drawable ->
                    viewBinding.ivPopupMenuTitle.let { textView ->
                        drawable.setTint(textView.currentTextColor)
                        // The icon goes in the top slot, above the title.
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            drawable,
                            null,
                            null
                        )
                    }
                }
            }
        }

    var onClick: (() -> Unit)? = null

    var contentActionDescription: String? = null
        set(value) {
            field = value
            // Null leaves any delegate set before unchanged.
            value?.let {
                ViewCompat.setAccessibilityDelegate(viewBinding.ivPopupMenuTitle, ContentActionDelegate(it))
            }
        }

    private class ContentActionDelegate(
        private val contentAction: String,
    ) :
        AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat,
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // This keeps the click action but gives it a custom label, which screen readers
            // announce as the action.
            info.addAction(AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, contentAction))
        }
    }
}
