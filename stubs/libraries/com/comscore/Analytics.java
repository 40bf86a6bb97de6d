// Stand-in for com.comscore:android-analytics (Analytics), which Maven Central does not serve:
// called members only. start() only marks it started: it measures and sends nothing.
package com.comscore;

import android.content.Context;

public final class Analytics {

    private static final Configuration configuration = new Configuration();
    private static boolean started;

    private Analytics() {
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void start(Context context) {
        started = true;
    }
}
