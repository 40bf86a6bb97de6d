package net.wellavik.libraries.lib_design_system.views.gptoast

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import java.util.concurrent.ConcurrentLinkedQueue
import net.wellavik.libraries.lib_design_system.databinding.GpToastBinding
import net.wellavik.libraries.lib_design_system.extension.getColor
import net.wellavik.libraries.lib_design_system.extension.getColorCompat
import net.wellavik.libraries.lib_design_system.extension.getDrawableCompat
import net.wellavik.libraries.lib_design_system.extension.gone
import net.wellavik.libraries.lib_design_system.extension.visible
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastEntity
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastType
import net.wellavik.libraries.lib_design_system.views.gptoast.model.ToastAction

/**
 * Utility for displaying and managing animated toast messages in the UI.
 *
 * Toasts are queued and shown in sequence, with support for custom types,
 * optional actions, and fade animations.
 */
@Suppress("TooManyFunctions")
internal class GpToast {
    companion object {
        // Queue to hold toast entities waiting to be displayed
        private val queue: ConcurrentLinkedQueue<GPToastEntity> by lazy { ConcurrentLinkedQueue() }

        /**
         * Enqueues a new toast with the given parent view, type, message, and optional action.
         * If no toast is currently displayed, it will be shown immediately.
         */
        fun enqueue(parent: ViewGroup, type: GPToastType = GPToastType.Default.DEFAULT, message: String, action: ToastAction? = null) {
            // Empty messages are dropped without being queued, so they never take a turn on
            // screen.
            if (message.isNotEmpty()) {
                queue.add(
                    GPToastEntity(
                        parent = parent,
                        type = type,
                        message = message,
                        action = action,
                    )
                )
                // If this is the only toast in queue, show it immediately
                if (queue.size == 1) {
                    // The head of the queue is the toast on screen and stays queued while visible,
                    // so a size of 1 right after adding means nothing was showing. Otherwise it
                    // waits until the current toast is removed.
                    queue.peek()?.inflateAndBind()
                }
            }
        }

        // Inflates the toast view and binds the entity's data, then attaches and fades in
        private fun GPToastEntity.inflateAndBind() {
            // This inflates and attaches views on the calling thread.
            val binding = GpToastBinding.inflate(LayoutInflater.from(parent.context))
            binding.bindEntity(this)
        }

        // Binds all entity properties to the view binding and prepares for display
        private fun GpToastBinding.bindEntity(entity: GPToastEntity) {
            bindBackground(entity.type, entity.parent)
            bindIcon(entity.type, entity.parent)
            bindMessage(entity.message, entity.type)
            bindAction(entity.action, entity.type)
            // This runs after bindIcon because it hides the icon again whenever there is an
            // action, overriding the icon shown above.
            if (entity.action != null) adjustMessageLayout()
            attachAndFadeIn(entity.parent)
        }

        // Attaches the toast view to the parent and starts the fade-in animation
        private fun GpToastBinding.attachAndFadeIn(parent: ViewGroup) {
            parent.addView(root)
            root.fadeIn(parent)
        }

        // Sets up the background color and click behavior for the toast
        private fun GpToastBinding.bindBackground(type: GPToastType, parent: ViewGroup) {
            actionLayout.setBackgroundColor(actionLayout.getColor(type.backgroundRes))
            // Tapping starts the fade-out early. The scheduled hide still fires later, and
            // removeAndShowNext ignores that second call.
            actionLayout.setOnClickListener { root.fadeOut(parent) }
        }

        // Sets the icon for the toast, hides the icon if not available
        private fun GpToastBinding.bindIcon(type: GPToastType, parent: ViewGroup) {
            // The drawable is looked up from textColorRes and tinted with iconRes. A null drawable
            // hides the icon.
            val drawable = parent.context.getDrawableCompat(type.textColorRes)
            if (drawable != null) {
                icon.visible()
                icon.setImageDrawable(drawable)
                icon.setColorFilter(icon.getColor(type.iconRes), PorterDuff.Mode.SRC_IN)
            } else {
                icon.gone()
            }
        }

        // Sets the message text and color for the toast
        private fun GpToastBinding.bindMessage(message: String, type: GPToastType) {
            this.message.text = message
            this.message.setTextColor(this.message.getColor(type.iconRes))
        }

        // Sets up the action view, including label, color, and click handler
        private fun GpToastBinding.bindAction(action: ToastAction?, type: GPToastType) {
            if (action != null) {
                actionContainer.visible()
                actionContainer.setOnClickListener { action.action() }
                titleText.text = action.label
                titleText.setTextColor(titleText.getColor(type.iconRes))
                divider.setBackgroundColor(resolveColor(binding = this, colorRes = type.iconRes))
            } else {
                actionContainer.gone()
            }
        }

        // Adjusts the layout of the message text if an action is present
        private fun GpToastBinding.adjustMessageLayout() {
            icon.gone()
            // The cast needs the message view's parent in the layout to be a RelativeLayout; any
            // other parent throws ClassCastException.
            val layoutParams = this.message.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        }

        // Resolves a color from resources using the root view context
        private fun resolveColor(binding: GpToastBinding, colorRes: Int): Int =
            binding.root.context.getColorCompat(colorRes)

        // Animates the toast view fading in, and schedules its fade-out
        private fun View.fadeIn(parent: ViewGroup) {
            // Alpha is reset after addView so the first drawn frame is transparent instead of at
            // full opacity.
            alpha = 0f
            val animator =
                ValueAnimator.ofFloat(0f, 1f).apply {
                    // A toast that is not tapped stays for 5000 ms in total: 400 ms fade-in, a
                    // 4000 ms hold and a 600 ms fade-out.
                    duration = 400L
                    addUpdateListener { animation -> this@fadeIn.alpha = animation.animatedValue as Float }
                    addListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                this@fadeIn.scheduleHide(parent)
                            }
                        }
                    )
                }
            animator.start()
        }

        // Schedules the toast to hide after a delay
        private fun View.scheduleHide(parent: ViewGroup) {
            // The no-argument Handler binds to the current thread's Looper. This is the thread the
            // animator's end callback runs on.
            Handler().postDelayed(
                {
                    fadeOut(parent)
                },
                4000L,
            )
        }

        // Animates the toast view fading out, then removes it and shows the next toast if available
        private fun View.fadeOut(parent: ViewGroup) {
            val animator =
                ValueAnimator.ofFloat(1f, 0f).apply {
                    duration = 600L
                    addUpdateListener { animation -> this@fadeOut.alpha = animation.animatedValue as Float }
                    addListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                this@fadeOut.removeAndShowNext(parent)
                            }
                        }
                    )
                }
            animator.start()
        }

        // Removes the toast view from the parent and shows the next toast in the queue, if any
        private fun View.removeAndShowNext(parent: ViewGroup) {
            val toastIndex = parent.indexOfChild(this)
            // A view already removed by an earlier fade-out returns -1. That call must not poll
            // again, or it would drop the next toast, which is already showing.
            if (toastIndex != -1) {
                parent.removeView(this)
                // This drops the finished head before peeking, so peek returns the next waiting
                // toast or null when the queue is empty.
                queue.poll()
                queue.peek()?.inflateAndBind()
            }
        }
    }
}
