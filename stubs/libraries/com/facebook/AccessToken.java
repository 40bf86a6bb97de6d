// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core / facebook-login): only
// the members the app calls. There is no Facebook service behind it: a login ends in onError, no
// access token is current and a Graph request completes without data, unless a test's own call
// (LoginManager.setDeviceAccount) signs the device's Facebook app in to an account: a login then
// logs in to it and the Graph answers with its profile.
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

    private static AccessToken current;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
