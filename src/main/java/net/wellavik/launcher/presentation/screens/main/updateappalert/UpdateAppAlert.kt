/*
 * Decides whether to show an update-the-app dialog and builds that dialog, with all persistence
 * left to the alert's UpdateAppAlertActions. handleUpdateCheck reads the installed version and
 * asks the actions whether it is a new update. If so, it resets the button interactions before
 * asking whether to show the alert, so the show decision sees the reset state. showUpdateDialog
 * offers a close button and an update button, and each one records its click through the actions.
 */
package net.wellavik.launcher.presentation.screens.main.updateappalert

import android.content.Context
import mx.com.wellavik.launcher.R
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.appVersion
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.openPlayStore

interface UpdateAppAlert {

    fun showUpdateAlert(activityContext: Context)

    fun getActions(): UpdateAppAlertActions

    object UpdateAppAlertDefaults {

        fun handleUpdateCheck(alert: UpdateAppAlert, activityContext: Context) {
            val actions = alert.getActions()
            val appVersion = activityContext.appVersion()
            // The reset must run first: checking hasToShowAppLayer before it would judge the new
            // version by the clicks recorded for the older one.
            if (actions.isNewAppUpdate(appVersion)) {
                actions.resetButtonInteractions(appVersion)
            }
            if (actions.hasToShowAppLayer(appVersion)) {
                alert.showUpdateAlert(activityContext)
            }
        }

        fun showUpdateDialog(alert: UpdateAppAlert, activityContext: Context) {
            val title = activityContext.resources.getString(R.string.update_app_alert_title)
            val text = activityContext.resources.getString(R.string.update_app_alert_message)
            // The Play Store opens before the click is recorded, and both buttons dismiss the
            // dialog themselves.
            val updateButton = DialogButton(R.string.update_app_alert_update) { dialog, _ ->
                activityContext.openPlayStore()
                alert.getActions().markUpdateClicked()
                dialog.dismiss()
            }

            activityContext.buildAlertDialog(
                title, text,
                buttonNegative = DialogButton(R.string.alert_button_close) { dialog, _ ->
                    alert.getActions().markCloseClicked()
                    dialog.dismiss()
                },
                buttonPositive = updateButton
            ).show()
        }
    }
}
