// Stand-in for Google Identity Services of play-services-auth (com.google.android.gms), which no
// registry here serves: only the members the app calls. It behaves as a device without Google Play
// services: every request fails with an ApiException (API_NOT_CONNECTED).
package com.google.android.gms.auth.api.identity;

import android.net.Uri;

public final class SignInCredential {

    private final String id;
    private final String displayName;
    private final Uri profilePictureUri;
    private final String googleIdToken;

    public SignInCredential(String id, String displayName, Uri profilePictureUri, String googleIdToken) {
        this.id = id;
        this.displayName = displayName;
        this.profilePictureUri = profilePictureUri;
        this.googleIdToken = googleIdToken;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }
}
