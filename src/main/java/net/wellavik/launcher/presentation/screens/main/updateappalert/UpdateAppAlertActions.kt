/*
 * The contract the update alert uses to ask whether to show itself and to record or reset the
 * user's button clicks.
 */
package net.wellavik.launcher.presentation.screens.main.updateappalert

interface UpdateAppAlertActions {

    fun hasToShowAppLayer(appVersion: String): Boolean

    fun isNewAppUpdate(appVersion: String): Boolean

    fun markUpdateClicked()

    fun markCloseClicked()

    fun resetButtonInteractions(appVersion: String)
}
