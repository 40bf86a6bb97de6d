/*
 * Defines how alerts and banners are shown inside a caller's container. isShown is the single flag
 * that tells whether an alert is currently up.
 */
package net.wellavik.notifications

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

interface NotificationHelper {

    /**
     * The nullable result lets an implementation decline to create an alert.
     */
    fun showAlert(
        viewGroup: ViewGroup,
        @LayoutRes layoutResId: Int?,
        text: String,
        heightDp: Int,
        url: String,
        leftImageUrl: String?,
        type: String,
        listener: AlertView.AlertListener?
    ): AlertView?

    fun showBanner(bannerInput: BannerInput): NotificationBanner

    var isShown: Boolean

    /**
     * Banner parameters. The container is a FrameLayout because the banner is positioned with
     * FrameLayout gravity and margins.
     */
    class BannerInput(
        val viewGroup: FrameLayout,
        val text: String? = null,
        val type: NotificationBanner.BannerType = NotificationBanner.BannerType.DEFAULT,
        val gravity: Int = Gravity.TOP,
        val duration: Int = NotificationBanner.Builder.DEFAULT_DURATION,
        val margin: Int = NotificationBanner.Builder.DEFAULT_MARGIN
    )
}
