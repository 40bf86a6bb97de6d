/*
 * Shows a slide-in banner whose type picks both its layout and its height dimension, and whose
 * gravity decides whether it enters from above or below. NotificationHelperImpl places the banner
 * just outside its frame with a negative margin. show then animates translationY to
 * translationYDestination and, once it arrives, schedules dismiss after duration milliseconds.
 * dismiss animates back to translationYOrigin and removes the banner from its parent. Both
 * animations use the view's single property animator, so a call to dismiss replaces the listener
 * that show had set.
 */
package net.wellavik.notifications

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class NotificationBanner(builder: Builder) : ConstraintLayout(builder.context) {

    /**
     * Set only for the types whose layouts have these views. DEFAULT sets both, SUCCESSFUL sets
     * only the message, and NO_INTERNET sets neither, so its text is never shown.
     */
    private var iconView: ImageView? = null
    private var messageView: TextView? = null
    private val margin: Int = builder.margin
    private val text: String? = builder.text
    private val duration: Int = builder.duration
    private val type: BannerType = builder.type
    val gravity: Int = builder.gravity
    /**
     * Example: with a 60 px height and margin 1, TOP yields 61 and BOTTOM yields -59. Either way,
     * the banner moves inward from its edge by its height plus the margin.
     */
    private val translationYDestination: Int
        get() {
            var height = heightDp
            if (gravity == Gravity.BOTTOM) {
                height = -height
            }
            return height + margin
        }
    private val translationYOrigin: Int
        get() {
            var translationY = heightDp
            // This condition holds for every gravity other than BOTTOM, so any other gravity is
            // treated as coming from the top. Example: a 60 px height gives -59 for TOP and 61 for
            // BOTTOM, which undoes the 1 px the entry margin left inside.
            if (gravity == Gravity.TOP || gravity != Gravity.BOTTOM) {
                translationY = -translationY
            }
            return translationY + 1
        }

    /**
     * The value is in pixels, because getDimension converts the dimension resource and the result
     * is truncated to an Int.
     */
    val heightDp: Int
        get() {
            val resources = context.resources
            val dimenId = when (type) {
                NotificationBanner.BannerType.DEFAULT -> R.dimen.bannerDefaultHeight
                NotificationBanner.BannerType.NO_INTERNET -> R.dimen.bannerNoInternetHeight
                NotificationBanner.BannerType.SUCCESSFUL -> R.dimen.bannerSuccessfulHeight
            }
            return resources.getDimension(dimenId).toInt()
        }

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        val context = context
        when (type) {
            BannerType.DEFAULT -> {
                inflate(context, R.layout.bannerDefault, this)
                iconView = findViewById(R.id.bannerIcon)
                messageView = findViewById(R.id.bannerMessage)
            }
            BannerType.NO_INTERNET -> {
                inflate(context, R.layout.bannerNoInternet, this)
            }
            BannerType.SUCCESSFUL -> {
                inflate(context, R.layout.bannerSuccessful, this)
                messageView = findViewById(R.id.bannerText)
            }
        }
    }

    fun show() {
        messageView?.apply {
            // A null text is shown as an empty string.
            this.text = this@NotificationBanner.text ?: ""
        }
        // Captured once, so the end callback compares the final position against the same target
        // the animation was given.
        val translationYDestination = translationYDestination
        animate()
            .translationY(translationYDestination.toFloat())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Dismissal is scheduled only if the slide actually reached its target. A
                    // duration of zero or less keeps the banner up until dismiss is called.
                    // Handler() binds to the calling thread's looper, which is the main one when
                    // shown through NotificationHelperImpl.post.
                    if (translationYDestination.toFloat() == translationY && duration > 0) {
                        Handler().postDelayed({
                            dismiss()
                        }, duration.toLong())
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
    }

    fun dismiss() {
        animate()
            .translationY(translationYOrigin.toFloat())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    // The banner is removed only if it is still attached to a ViewGroup parent
                    // when the slide-out finishes.
                    val parent = parent as? ViewGroup
                    parent?.removeView(this@NotificationBanner)
                }

                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
            })
    }

    enum class BannerType(private val label: String) {
        DEFAULT("default"),
        NO_INTERNET("noInternet"),
        SUCCESSFUL("successful");

        companion object {
            /**
             * Compares labels exactly and case-sensitively. An unknown label gives null rather
             * than a default type.
             */
            fun fromLabel(raw: String): BannerType? {
                for (type in values()) {
                    if (type.label == raw) {
                        return type
                    }
                }
                return null
            }
        }
    }

    /**
     * The defaults are bottom gravity, a 3000 ms auto-dismiss and a 1 px margin.
     * NotificationHelper.BannerInput defaults to TOP instead, so the two entry points start from
     * different gravities.
     */
    data class Builder(val context: Context) {
        var margin = DEFAULT_MARGIN
        var gravity = DEFAULT_GRAVITY
        var duration = DEFAULT_DURATION
        var text: String? = null
        var type = BannerType.DEFAULT

        fun setMargin(margin: Int): Builder {
            this.margin = margin
            return this
        }

        fun setGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun setDuration(duration: Int): Builder {
            this.duration = duration
            return this
        }

        fun setText(text: String?): Builder {
            this.text = text
            return this
        }

        fun setType(type: BannerType): Builder {
            this.type = type
            return this
        }

        fun build(): NotificationBanner {
            return NotificationBanner(this)
        }

        companion object {
            const val DEFAULT_GRAVITY = Gravity.BOTTOM
            const val DEFAULT_DURATION = 3000
            const val DEFAULT_MARGIN = 1
        }
    }
}
