/*
 * Calls the hub screen's onDialogDismissed 500 ms after a dialog is cancelled, through a Handler
 * bound to the looper of the thread that delivered the cancel.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.content.DialogInterface
import android.os.Handler
import net.wellavik.launcher.presentation.screens.providers.hub.HubScreen

internal class HubDialogCancelListener(private val hubScreen: HubScreen) :
    DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface?) {
        Handler().postDelayed(object : Runnable {
            override fun run() {
                hubScreen.onDialogDismissed()
            }
        }, 500)
    }
}
