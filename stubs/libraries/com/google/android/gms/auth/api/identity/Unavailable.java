// Stand-in for Google Identity Services of play-services-auth (com.google.android.gms), which no
// registry here serves: only the members the app calls. It behaves as a device without Google Play
// services: every request fails with an ApiException (API_NOT_CONNECTED).
package com.google.android.gms.auth.api.identity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

final class Unavailable {

    private Unavailable() {
    }

    static ApiException exception() {
        return new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Play services are not available"));
    }
}
