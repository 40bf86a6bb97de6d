package net.wellavik.planner.ui.views.bottomsheetheader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import net.wellavik.libraries.accessibility.extensions.isAccessibilityEnabled
import net.wellavik.planner.ui.StringIds
import net.wellavik.planner.ui.databinding.BottomSheetHeaderBinding

/**
 * Header of the bottom sheets: a start (close) action, the title and an end (confirm) action.
 */
class BottomSheetHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = BottomSheetHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    val title: String?
        get() = binding.title.text?.toString()

    fun setTitle(title: String?) {
        binding.title.text = title
        title?.let { binding.addAccessibilityTitle(it) }
    }

    /**
     * Null hides the end action.
     */
    fun setEndActionText(text: String?) {
        binding.endAction.text = text
        binding.endAction.isVisible = text != null
    }

    /**
     * A disabled end action is dimmed and ignores taps.
     */
    fun setEndActionEnabled(enabled: Boolean) {
        binding.endAction.isEnabled = enabled
        binding.endAction.alpha = if (enabled) 1f else DISABLED_ALPHA
    }

    fun setOnStartActionClick(onClick: () -> Unit) {
        binding.startAction.setOnClickListener { onClick() }
    }

    fun setOnEndActionClick(onClick: () -> Unit) {
        binding.endAction.setOnClickListener { onClick() }
    }

    /**
     * Set accessibility title for the header.
     *
     * @param[title]         Title text value.
     */
    fun BottomSheetHeaderBinding.addAccessibilityTitle(title: String) {
        val context = root.context
        // The label view is added only while an accessibility service is enabled. Each call adds
        // another view.
        if (context.isAccessibilityEnabled()) {
            root.apply {
                // Zero-sized view, only read by accessibility services
                val textView = TextView(root.context).apply {
                    this.text = "$title ${this.resources.getString(StringIds.accessibility_header_suffix)}"
                    width = 0
                    height = 0
                }
                // Index 0 makes it the first child, so it is read first.
                addView(textView, 0)
            }
        }
    }

    private companion object {
        const val DISABLED_ALPHA = 0.4f
    }
}
