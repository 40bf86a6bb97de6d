// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core / facebook-login): only
// the members the app calls. There is no Facebook service behind it: a login ends in onError, no
// access token is ever current and a Graph request completes without data.
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
