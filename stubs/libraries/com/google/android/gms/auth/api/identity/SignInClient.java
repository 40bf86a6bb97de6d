// Stand-in for Google Identity Services of play-services-auth (com.google.android.gms), which no
// registry here serves: only the members the app calls. It behaves as a device without Google Play
// services: every request fails with an ApiException (API_NOT_CONNECTED). Only a test's own call
// (setDeviceAccount) puts a Google account on the device: the account sheet then opens, and the
// sheet's result picks that account when it comes back with data, or is the user closing it.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SignInClient {

    private static SignInCredential deviceAccount;

    private final Activity activity;

    SignInClient(Activity activity) {
        this.activity = activity;
    }

    /** For tests: the Google account signed in on the device, or null for none. */
    public static void setDeviceAccount(SignInCredential account) {
        deviceAccount = account;
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest signInRequest) {
        if (deviceAccount == null) {
            return Tasks.forException(Unavailable.exception());
        }
        Intent sheet = new Intent("com.google.android.gms.auth.api.identity.SIGN_IN").setPackage(activity.getPackageName());
        return Tasks.forResult(new BeginSignInResult(PendingIntent.getActivity(activity, 0, sheet, PendingIntent.FLAG_IMMUTABLE)));
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        if (deviceAccount == null) {
            throw Unavailable.exception();
        }
        if (data == null) {
            throw new ApiException(new Status(CommonStatusCodes.CANCELED, "The account sheet was closed"));
        }
        return deviceAccount;
    }
}
