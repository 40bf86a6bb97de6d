// Stand-in for Google Identity Services of play-services-auth (com.google.android.gms), which no
// registry here serves: only the members the app calls. It behaves as a device without Google Play
// services: every request fails with an ApiException (API_NOT_CONNECTED).
package com.google.android.gms.auth.api.identity;

import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SignInClient {

    SignInClient() {
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest signInRequest) {
        return Tasks.forException(Unavailable.exception());
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        throw Unavailable.exception();
    }
}
