package net.wellavik.planner.ui.views.switchcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.databinding.ViewSwitchCardBinding

/**
 * A card with a title (app:switchCardTitle), a switch and a caption view under them. Turning the
 * switch, or setting cardChecked to another value, tells the listener.
 */
class SwitchCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewSwitchCardBinding.inflate(LayoutInflater.from(context), this, true)
    private var onCheckedChanged: ((Boolean) -> Unit)? = null

    var title: String?
        get() = binding.tvSwitchCardTitle.text?.toString()
        set(value) {
            binding.tvSwitchCardTitle.text = value
        }

    var cardChecked: Boolean
        get() = binding.swSwitchCard.isChecked
        set(value) {
            binding.swSwitchCard.isChecked = value
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SwitchCardView, defStyleAttr, 0).apply {
            title = getString(R.styleable.SwitchCardView_switchCardTitle)
            recycle()
        }
        binding.swSwitchCard.setOnCheckedChangeListener { _, checked -> onCheckedChanged?.invoke(checked) }
    }

    fun setOnCheckedChanged(listener: ((Boolean) -> Unit)?) {
        onCheckedChanged = listener
    }

    /** Shows view under the title in place of the one before. */
    fun setCaptionView(view: View) {
        binding.flSwitchCardCaption.removeAllViews()
        binding.flSwitchCardCaption.addView(view)
    }
}
