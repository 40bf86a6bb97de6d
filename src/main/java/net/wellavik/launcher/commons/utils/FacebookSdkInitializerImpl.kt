package net.wellavik.launcher.commons.utils

import android.content.Context
import com.facebook.FacebookSdk

class FacebookSdkInitializerImpl(private val appContext: Context) : FacebookSdkInitializer {
    override fun initialize() {
        // The application context is passed only when FacebookSdk.isInitialized() returns false.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(appContext)
        }
    }
}
