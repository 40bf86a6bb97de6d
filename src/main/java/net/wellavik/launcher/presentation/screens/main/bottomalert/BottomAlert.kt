/*
 * Provides bottom-alert handling for a screen. Implementers supply the tracker, gate, builder and
 * overlay frame, along with setAlert, prepareAlert and closeAlert, and the default methods drive
 * them. showAlertWithLink asks the gate whether the type may be shown, builds the alert into the
 * frame and stores it through setAlert. Its listener reports close and link clicks back to the
 * gate, so later shouldShowAlert calls can take them into account. showAlertIfAllowed re-checks
 * the gate for the stored alert, and hideAlert and clearAlertContainer take the alert down.
 */
package net.wellavik.launcher.presentation.screens.main.bottomalert

import android.text.TextUtils
import android.widget.FrameLayout
import net.wellavik.launcher.commons.utils.AlertTimingStore
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.notifications.AlertView
import net.wellavik.notifications.AlertView.AlertListener
import net.wellavik.notifications.NotificationHelper

interface BottomAlert {

    val tracker: TrackingService
    val alert: AlertView?
    val alertBuilder: NotificationHelper
    val linkGate: AlertTimingStore
    val overlayFrame: FrameLayout

    fun setAlert(alert: AlertView?)
    fun prepareAlert()
    fun closeAlert()

    fun clearAlertContainer() {
        overlayFrame.removeAllViews()
        alert?.hide()
    }

    fun hideAlert() {
        alert?.let {
            overlayFrame.gone()
            it.hide()
        }
    }

    fun showAlertIfAllowed() {
        val currentAlert = alert ?: return
        if (linkGate.shouldShowAlert(currentAlert.getType())) {
            overlayFrame.visible()
            currentAlert.show()
        }
    }

    fun showAlertWithLink(
        icon: Int?,
        text: String?,
        question: Int,
        title: String?,
        subtitle: String?,
        type: String?,
        openUrl: (String) -> Unit
    ) {
        // type, text and title must be non-null, because the !! operators throw
        // NullPointerException before anything is prepared or shown.
        if (!linkGate.shouldShowAlert(type!!)) return

        prepareAlert()
        overlayFrame.visible()

        setAlert(
            alertBuilder.showAlert(
                overlayFrame, icon, text!!, question, title!!, subtitle, type,
                object : AlertListener {
                    override fun onCloseClick() {
                        closeAlert()
                        linkGate.markCloseClicked(type)
                    }

                    override fun onLinkClick(url: String) {
                        // Only the linkAccounts type sends a tracking event, and it sends it even
                        // when url is empty.
                        if (TextUtils.equals("linkAccounts", type)) {
                            tracker.trackEvent(
                                "ga_trackEventAll('HomeTools', 'a-click', " +
                                        "'d-mobile_app+s-home_tools+o-notifications_bar+dt-link_partner+native', 0, 1);"
                            )
                        }

                        // An empty url leaves the alert open and records nothing with the gate.
                        if (!TextUtils.isEmpty(url)) {
                            closeAlert()
                            linkGate.markClicked(type)
                            openUrl(url)
                        }
                    }
                }
            )
        )
    }
}
