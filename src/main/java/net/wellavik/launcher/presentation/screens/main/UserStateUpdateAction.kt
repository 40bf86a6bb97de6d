/*
 * Sets the logged state, dismisses the login dialog, then hands the value to proceedTo through the
 * UI thread.
 */
package net.wellavik.launcher.presentation.screens.main

class UserStateUpdateAction(val handler: StringEventHandler, val value: String) : () -> Unit {
    override fun invoke() {
        val activity = this.handler.getOwner().getOwner()
        activity.getMainScreenViewModel().getUserState().setLoggedState("true", true)
        activity.getLoginDialog().dismiss()
        activity.runOnUiThread(RefreshRunnable(this))
    }
}
