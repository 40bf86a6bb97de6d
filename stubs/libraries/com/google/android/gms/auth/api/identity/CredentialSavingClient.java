// Stand-in for Google Identity Services of play-services-auth (com.google.android.gms), which no
// registry here serves: only the members the app calls. It behaves as a device without Google Play
// services: every request fails with an ApiException (API_NOT_CONNECTED).
package com.google.android.gms.auth.api.identity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CredentialSavingClient {

    CredentialSavingClient() {
    }

    public Task<SavePasswordResult> savePassword(SavePasswordRequest savePasswordRequest) {
        return Tasks.forException(Unavailable.exception());
    }
}
