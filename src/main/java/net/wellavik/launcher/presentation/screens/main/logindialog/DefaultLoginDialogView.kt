/*
 * Builds a LoginDialog and shows it through the LoginDialogView contract, passing the injected
 * stores, providers and callbacks straight into the dialog. Each show call sets the activity's
 * soft input mode, creates a new dialog, attaches the cancel listener and then shows it. dismiss
 * and isShowing act on whichever dialog was created last. Before the first show the dialog is
 * null, so dismiss does nothing and isShowing returns false.
 */
package net.wellavik.launcher.presentation.screens.main.logindialog

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.MenuDataStore
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.utils.SoftInputController
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.customviews.login.LoginDialog
import net.wellavik.launcher.utils.WebUtils

class DefaultLoginDialogView(
    private val activity: AppCompatActivity,
    private val endpointsConfig: UrlProvider,
    private val userProvider: UserDataStore,
    private val remoteConfigManager: RemoteConfigManager,
    private val urlsProvider: MenuDataStore,
    private val commonWebUtils: UserAgentProvider,
    private val webUtils: WebUtils,
    private val preferenceUtils: PreferenceStore,
    private val keyboardUtils: SoftInputController,
    private val onUrlOpened: ((String) -> Unit)?,
    private val onEmailOpened: ((String) -> Unit)?,
) : LoginDialogView {

    /**
     * Null until the first show call, and replaced on each later one.
     */
    private var dialog: LoginDialog? = null

    override fun show(
        onUserHasLoggedListener: () -> Unit,
        loginCancelled: (() -> Unit)?,
        onCancelListener: DialogInterface.OnCancelListener?,
        isFinishing: Boolean,
    ) {
        // This is applied to the activity before the dialog is created and shown.
        keyboardUtils.setAdjustResize(activity)

        dialog = LoginDialog(
            activity,
            onUserHasLoggedListener,
            loginCancelled,
            isFinishing,
            endpointsConfig,
            userProvider,
            urlsProvider,
            remoteConfigManager,
            commonWebUtils,
            webUtils,
            preferenceUtils,
            keyboardUtils,
            onUrlOpened,
            onEmailOpened,
        )
        // The listener is set before show, so it covers any cancel once the dialog is visible.
        // Passing null leaves the dialog with no cancel listener.
        applyCancelListener(onCancelListener)
        dialog?.show()
    }

    override fun dismiss() {
        dialog?.dismiss()
    }

    override fun isShowing(): Boolean {
        // Comparing with true turns a null dialog into false.
        return dialog?.isShowing == true
    }

    private fun applyCancelListener(onCancelListener: DialogInterface.OnCancelListener?) {
        dialog?.setOnCancelListener(onCancelListener)
    }
}
