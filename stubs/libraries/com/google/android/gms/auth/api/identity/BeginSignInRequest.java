// Stand-in for Google Identity Services of play-services-auth (com.google.android.gms), which no
// registry here serves: only the members the app calls. It behaves as a device without Google Play
// services: every request fails with an ApiException (API_NOT_CONNECTED).
package com.google.android.gms.auth.api.identity;

public final class BeginSignInRequest {

    private BeginSignInRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) {
            return this;
        }

        public Builder setAutoSelectEnabled(boolean enabled) {
            return this;
        }

        public BeginSignInRequest build() {
            return new BeginSignInRequest();
        }
    }

    public static final class GoogleIdTokenRequestOptions {

        private GoogleIdTokenRequestOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {

            public Builder setSupported(boolean supported) {
                return this;
            }

            public Builder setServerClientId(String serverClientId) {
                return this;
            }

            public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
                return this;
            }

            public GoogleIdTokenRequestOptions build() {
                return new GoogleIdTokenRequestOptions();
            }
        }
    }
}
