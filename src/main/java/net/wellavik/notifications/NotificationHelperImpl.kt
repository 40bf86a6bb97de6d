/*
 * Creates alerts and banners and adds them to the caller's container with layout params that start
 * them just off the edge. Their show call is then posted to the main looper, so the slide runs
 * after addView has returned. Alerts are limited to one at a time through isShown, which AlertView
 * itself sets and clears. isAlertPending covers the gap before the posted show runs.
 */
package net.wellavik.notifications

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

class NotificationHelperImpl : NotificationHelper {

    override var isShown = false

    /**
     * True between adding an alert and its posted show. It blocks a second alert in that window,
     * while isShown is still false.
     */
    private var isAlertPending = false

    override fun showAlert(
        viewGroup: ViewGroup,
        @LayoutRes layoutResId: Int?,
        text: String,
        heightDp: Int,
        url: String,
        leftImageUrl: String?,
        type: String,
        listener: AlertView.AlertListener?
    ): AlertView? {
        if (!isShown && !isAlertPending) {
            val alertView = AlertView.Builder(viewGroup.context)
                .setLayoutResId(layoutResId)
                .setText(text)
                .setHeightDp(heightDp)
                .setUrl(url)
                .setLeftImageUrl(leftImageUrl)
                .setType(type)
                .setListener(listener)
                .build()
            val heightPixels = alertView.heightDp
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                heightPixels
            )
            // Starts the alert one pixel short of a full height below the container's top.
            // AlertView.show cancels this offset with its translation.
            layoutParams.setMargins(0, heightPixels - 1, 0, 0)
            viewGroup.addView(alertView, layoutParams)
            val alertShowAction = AlertShowAction(alertView)
            // Set before posting, so a call that arrives before the runnable runs returns null.
            isAlertPending = true
            post(Runnable {
                isAlertPending = false
                alertShowAction.run()
            })
            // The container itself is resized to the alert's height.
            val childViewLayoutParams = viewGroup.layoutParams
            childViewLayoutParams.height = heightPixels
            return alertView
        }
        return null
    }

    override fun showBanner(bannerInput: NotificationHelper.BannerInput): NotificationBanner {
        val banner = NotificationBanner.Builder(bannerInput.viewGroup.context)
            .setText(bannerInput.text)
            .setGravity(bannerInput.gravity)
            .setType(bannerInput.type)
            .setDuration(bannerInput.duration)
            .setMargin(bannerInput.margin)
            .build()

        with(banner) {
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                heightDp
            )
            layoutParams.gravity = gravity

            // A negative margin leaves 1 px of the banner inside the frame at the chosen edge.
            // Gravities that are not exactly TOP or BOTTOM get no margin at all.
            if (gravity == Gravity.TOP) {
                layoutParams.setMargins(0, -heightDp + 1, 0, 0)
            } else if (gravity == Gravity.BOTTOM) {
                layoutParams.setMargins(0, 0, 0, -heightDp + 1)
            }

            val finalLayoutParams = layoutParams

            with(bannerInput.viewGroup) {
                addView(banner, finalLayoutParams)
            }
        }

        val bannerShowAction = BannerShowAction(banner)

        // The banner is returned before this runs, so callers receive it while it is still off the
        // edge.
        post(bannerShowAction)

        return banner
    }

    fun post(runnable: Runnable) {
        // Always defers, even when already on the main thread, so the runnable runs on a later
        // loop pass.
        Handler(Looper.getMainLooper()).post(runnable)
    }

    private class BannerShowAction(private val banner: NotificationBanner) : Runnable {

        override fun run() {
            banner.show()
        }
    }

    private class AlertShowAction(private val alert: AlertView) : Runnable {

        override fun run() {
            alert.show()
        }
    }
}
