// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core / facebook-login): only
// the members the app calls. There is no Facebook service behind it: a login ends in onError, no
// access token is current and a Graph request completes without data, unless a test's own call
// (LoginManager.setDeviceAccount) signs the device's Facebook app in to an account: a login then
// logs in to it and the Graph answers with its profile.
package com.facebook.login;

import android.app.Activity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import java.util.Collection;
import org.json.JSONObject;

public class LoginManager {

    private static LoginManager instance;
    private static AccessToken deviceToken;
    private static JSONObject deviceProfile;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * For tests: signs the device's Facebook app in to the account with this token and Graph
     * profile (id, name, email), or out with a null token; either way no login is current.
     */
    public static void setDeviceAccount(String token, JSONObject profile) {
        deviceToken = token == null ? null : new AccessToken(token, profile.optString("id"));
        deviceProfile = profile;
        AccessToken.setCurrentAccessToken(null);
    }

    /** The Graph profile of the device's account when accessToken is its token, else null. */
    public static JSONObject profileOf(AccessToken accessToken) {
        return deviceToken != null && accessToken != null && deviceToken.getToken().equals(accessToken.getToken()) ? deviceProfile : null;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback == null) {
            return;
        }
        if (deviceToken == null) {
            callback.onError(new FacebookException("Facebook login is not available in this build"));
        } else {
            AccessToken.setCurrentAccessToken(deviceToken);
            callback.onSuccess(new LoginResult(deviceToken));
        }
    }
}
