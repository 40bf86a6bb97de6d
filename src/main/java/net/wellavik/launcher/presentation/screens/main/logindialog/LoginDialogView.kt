/*
 * Contract for showing, dismissing and checking a login dialog, with callbacks for login and
 * cancellation.
 */
package net.wellavik.launcher.presentation.screens.main.logindialog

import android.content.DialogInterface

interface LoginDialogView {
    fun show(onUserHasLoggedListener: () -> Unit, loginCancelled: (() -> Unit)?, onCancelListener: DialogInterface.OnCancelListener?, isFinishing: Boolean)
    fun dismiss()
    fun isShowing(): Boolean
}
