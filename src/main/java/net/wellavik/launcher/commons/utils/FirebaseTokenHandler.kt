/*
 * Accepts a push token only if it matches the token of the FirebaseApp registered under
 * PushNotificationsInitializer.PUSH_NOTIFICATIONS_TAG, so PushNotificationsInitializer.initialize
 * must run before handleToken. The lookup is asynchronous. On a match, the completion listener
 * saves the token to default shared preferences and registers the device through DataService. It
 * also stores the token on the current user and hands it to AppsFlyer. Mismatched tokens and
 * failed lookups are only logged.
 */
package net.wellavik.launcher.commons.utils

import android.content.Context
import android.provider.Settings
import androidx.preference.PreferenceManager
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import net.wellavik.launcher.commons.legacycode.api.DataService
import net.wellavik.launcher.commons.legacycode.api.models.Device
import net.wellavik.launcher.commons.legacycode.api.models.Result
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import timber.log.Timber

class FirebaseTokenHandler(
        private val context: Context,
        private val versionName: String,
        private val userProvider: UserDataStore,
        private val googleApiAvailability: GoogleApiAvailability
) : PushTokenHandler {

    /**
     * True only for ConnectionResult.SUCCESS; any other status, such as an update being required,
     * counts as unavailable.
     */
    override fun isPlayServicesAvailable(): Boolean =
            googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    override fun handleToken(token: String, dataService: DataService) {
        Timber.tag("DEVICE_TOKEN").d("handleToken: %s", token)
        requestFirebaseToken(token, dataService)
    }

    private fun requestFirebaseToken(receivedToken: String, dataService: DataService) {
        val pushNotificationsTypeDefaultFirebaseApp = FirebaseApp.getInstance(PushNotificationsInitializer.PUSH_NOTIFICATIONS_TAG)
        if (pushNotificationsTypeDefaultFirebaseApp != null) {
            // The instance ID is fetched for the named app rather than the default one, so the
            // comparison is made against that project's token.
            val firebaseInstanceId = FirebaseInstanceId.getInstance(pushNotificationsTypeDefaultFirebaseApp)
            firebaseInstanceId
                    .instanceId
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val firebaseToken = task.result?.token
                            // A null result token cannot equal the non-null received token, so it
                            // takes the ignored branch.
                            if (receivedToken == firebaseToken) {
                                Timber.tag("DEVICE_TOKEN")
                                        .d(
                                                "Received token is from the Push Notification Firebase project: %s",
                                                receivedToken
                                        )
                                saveTokenAndRegister(receivedToken, dataService)
                            } else {
                                Timber.tag("DEVICE_TOKEN")
                                        .d(
                                                "Received token isn't from the Push Notification Firebase project. Don't do anything with it"
                                        )
                            }
                        } else {
                            Timber.tag("DEVICE_TOKEN")
                                    .e(task.exception, "getInstanceId failed")
                        }
                    }
        } else {
            Timber.tag("DEVICE_TOKEN")
                    .d("PushNotificationsFirebaseApp is null")
        }
    }

    private fun saveTokenAndRegister(token: String, dataService: DataService) {
        Timber.tag("DEVICE_TOKEN").d("handleValidToken: %s", token)
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = preferences.edit()
        // apply() writes asynchronously, so the preference may not be on disk yet when
        // registration starts.
        editor.putString("sharedPreferencesToken", token)
        editor.apply()

        registerDeviceWithServer(token, dataService)
    }

    private fun registerDeviceWithServer(token: String, dataService: DataService) {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The request is asynchronous. The user's deviceToken and the AppsFlyer uninstall token
        // are set right away, whether or not registration later succeeds.
        dataService.registerDevice(token, versionName, androidId, RegisterDeviceCallback())
        userProvider.user.deviceToken = token
        AppsFlyerLib.getInstance().updateServerUninstallToken(context, token)
    }

    /**
     * Only logs the outcome, and a failed registration is not retried here.
     */
    private class RegisterDeviceCallback : Callback<Result<Device>> {
        override fun success(deviceResult: Result<Device>?, response: Response?) =
                Timber.tag("DEVICE_TOKEN").d("registerDevice success")

        override fun failure(error: RetrofitError?) {
            error?.let { Timber.tag("DEVICE_TOKEN").e(it, "RegisterDevice failure") }
        }
    }
}
