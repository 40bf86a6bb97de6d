package net.wellavik.planner.ui.views.bottomsheetheader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import net.wellavik.planner.ui.databinding.BottomSheetHeaderBinding

/**
 * Header of the bottom sheets: a start (close) action, the title and an end (confirm) action.
 */
class BottomSheetHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BottomSheetHeaderView2 {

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

    private companion object {
        const val DISABLED_ALPHA = 0.4f
    }
}
