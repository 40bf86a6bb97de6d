/*
 * Shows the first review step: a card with a title, a subtitle, a close control and negative and
 * positive rating options, and passes each tap to a callback the caller assigns. Assigning
 * onClose, onNegativeRating or onPositiveRating rebinds the matching click listener. The card
 * grows from its centre each time it is attached to a window. animateOut shrinks it back to
 * nothing and then runs a completion callback.
 */
package net.wellavik.planner.features.reviews.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import net.wellavik.planner.features.reviews.R
import net.wellavik.planner.features.reviews.databinding.ViewReviewsStep1Binding

class ReviewsStep1View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Starts as an empty string without going through the setter. Each later assignment also
     * copies the text into the bound view.
     */
    private var title: String = ""
        set(value) {
            field = value
            binding.title.text = value
        }

    private var subtitle: String = ""
        set(value) {
            field = value
            binding.subtitle.text = value
        }

    private val binding =
        ViewReviewsStep1Binding.inflate(LayoutInflater.from(context), this, true)

    var onClose: (() -> Unit)? = null
        set(value) {
            field = value
            // The listener captures the value passed in, so assigning null leaves a listener that
            // does nothing on tap.
            binding.close.setOnClickListener {
                value?.invoke()
            }
        }

    var onNegativeRating: (() -> Unit)? = null
        set(value) {
            field = value
            binding.negativeOption.setOnClickListener {
                value?.invoke()
            }
        }

    var onPositiveRating: (() -> Unit)? = null
        set(value) {
            field = value
            binding.positiveOption.setOnClickListener {
                value?.invoke()
            }
        }

    /**
     * Runs after binding is initialised because it is declared below it. The title and subtitle
     * setters need the inflated views.
     */
    init {
        title = context.getString(R.string.rating_step1_title)
        subtitle = context.getString(R.string.rating_step1_subtitle)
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
            // Keeps the zero scale after the 200 ms run, so the view stays collapsed when onEnd is
            // called.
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
     * Replays the scale from 0 to 1 on every attach, so a view that is removed and added again
     * grows back in over 300 ms.
     */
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
