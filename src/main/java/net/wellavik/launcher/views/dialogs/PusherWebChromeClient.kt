package net.wellavik.launcher.views.dialogs

import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient

/**
 * The chat page may ask for the location (the dialog's web view has geolocation on): it is granted
 * to the page, without being remembered, so each request asks again.
 */
internal class PusherWebChromeClient : WebChromeClient() {
    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        callback.invoke(origin, true, false)
    }
}
