// Stand-in for the Survicate Android SDK (com.survicate:survicate-sdk), which no registry here
// serves: only the members the app calls. There is no survey service behind it, so no survey is
// ever shown.
package com.survicate.surveys;

import android.content.Context;

public final class Survicate {

    private Survicate() {
    }

    public static void init(Context context, boolean isTestMode) {
    }

    public static void invokeEvent(String eventName) {
    }
}
