// Stand-in for com.facebook.android:facebook-core (FacebookSdk): called members only. The other
// facebook-core classes the app uses are stand-ins too, so the real SDK cannot sit beside them.
// Starting it only records that it has started; it reads no app id and contacts nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
        initialized = true;
    }
}
