/*
 * Builds a row of three dot images, each with its own alpha animator, and runs those animators
 * only while the view is attached. Each dot fades from full alpha to 0.2 and back without end.
 * Start delays are staggered by a third of the fade time, so the fades follow one another from
 * left to right.
 */
package net.wellavik.planner.ui.views.loading

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import net.wellavik.planner.ui.R

/**
 * Three dots that fade in turn while the view is attached, for loading inside cards and lists.
 */
class DotsLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * One animator per dot, in the order the dots were added.
     */
    private val animators: List<ObjectAnimator>

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        contentDescription = context.getString(R.string.ui_loading)
        // Half the padding on each side of a dot adds up to one full padding between neighbours.
        val gap = resources.getDimensionPixelSize(R.dimen.ui_padding) / 2
        animators = (0 until DOTS).map { index ->
            val dot = ImageView(context).apply { setImageResource(R.drawable.ic_ui_loading_dot) }
            addView(dot, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                setMargins(gap, 0, gap, 0)
            })
            ObjectAnimator.ofFloat(dot, ALPHA, 1f, 0.2f).apply {
                duration = FADE_MS
                // With FADE_MS 450 and DOTS 3, dots 0, 1 and 2 start after 0, 150 and 300 ms.
                startDelay = index * FADE_MS / DOTS
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animators.forEach { it.start() }
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops the infinite repeats once the view leaves the window. The next attach
        // starts all three again.
        animators.forEach { it.cancel() }
        super.onDetachedFromWindow()
    }

    private companion object {
        const val DOTS = 3
        const val FADE_MS = 450L
    }
}
