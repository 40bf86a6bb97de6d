// Stand-in for com.facebook.android:facebook-core (AppEventsLogger): called members only. The real
// logger needs an initialized Facebook SDK when it is created, while the app creates it with the
// Koin graph, before the SDK starts. It sends nothing anywhere: events are written to the device
// log (tag "AppEventsLogger") and dropped on flush.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private int pendingEvents;

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        pendingEvents++;
        Log.d(TAG, "event " + eventName + " " + parameters);
    }

    public void flush() {
        pendingEvents = 0;
    }
}
