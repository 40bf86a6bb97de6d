/*
 * Shows the second review step: a text input with send and later controls, and forwards taps to
 * callbacks the caller assigns. As in the first step, assigning a callback rebinds a click
 * listener. The view scales in from its centre on attach, and animateOut scales it to nothing
 * before calling back.
 */
package net.wellavik.planner.features.reviews.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.planner.features.reviews.databinding.ViewReviewsStep2Binding

class ReviewsStep2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewReviewsStep2Binding =
        ViewReviewsStep2Binding.inflate(LayoutInflater.from(context), this, true)

    var onSendClicked: ((String) -> Unit)? = null
        set(value) {
            field = value
            binding.send.setOnClickListener {
                // Reads the input at click time and trims it, so "  slow sync \n" arrives as "slow
                // sync" and a blank field arrives as an empty string.
                value?.invoke(binding.input.text.toString().trim())
            }
        }

    var onRateLater: (() -> Unit)? = null
        set(value) {
            field = value
            // The captured value is used, so assigning null leaves a listener that ignores taps.
            binding.later.setOnClickListener {
                value?.invoke()
            }
        }

    fun animateOut(onEnd: (() -> Unit)?) {
        val animate = ScaleAnimation(
            1f,
            0f,
            1f,
            0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
        )
        animate.apply {
            duration = 200
            // Holds the collapsed state after the 200 ms run. onEnd fires from onAnimationEnd.
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) = Unit

                override fun onAnimationEnd(animation: Animation) {
                    onEnd?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation) = Unit
            })
        }
        startAnimation(animate)
    }

    /**
     * Passes the input field to the shared hideKeyboard extension on this view's context.
     */
    fun hideKeyboard() {
        this.context.hideKeyboard(binding.input)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ScaleAnimation(
            0f,
            1f,
            0f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
        ).apply {
            duration = 300
            fillAfter = true
        }.also {
            startAnimation(it)
        }
    }
}
