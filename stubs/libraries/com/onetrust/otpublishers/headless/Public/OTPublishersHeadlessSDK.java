// Stand-in for the OneTrust headless SDK (com.onetrust.cmp:native-sdk), which no registry here
// serves: only the members the app calls. There is no OneTrust CDN: loading the consent data
// succeeds for any domain id, with the choice stored on the device. Whether the user's region needs
// a consent banner is set by setBannerRequired (a test's own call); by default none is needed. The
// banner is a plain dialog: "Accept all", or "Confirm my choices" (only the necessary purposes).
// The choice is stored in the SDK's own preferences, and the script for the web views states it.
package com.onetrust.otpublishers.headless.Public;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;
import java.util.ArrayList;
import java.util.List;

public class OTPublishersHeadlessSDK {

    private static final String CHOICE = "consentChoice";
    private static final String ALL = "all";
    private static final String NECESSARY = "necessary";

    private static volatile boolean bannerRequired = false;

    private final SharedPreferences store;
    private final List<OTEventListener> listeners = new ArrayList<>();
    private boolean loaded = false;

    public OTPublishersHeadlessSDK(Context context) {
        store = context.getSharedPreferences("OTPublishersHeadlessSDK", Context.MODE_PRIVATE);
    }

    /** Whether the user's region needs consent; only a test's own call sets it. */
    public static void setBannerRequired(boolean required) {
        bannerRequired = required;
    }

    /** otSdkParams stands for the SDK's optional OTSdkParams; the app passes null. */
    public void initOTSDKData(String domainURL, String domainId, String languageCode, Object otSdkParams,
                              OTCallback callback) {
        if (domainId == null || domainId.isEmpty()) {
            callback.onFailure(new OTResponse("OneTrust", 400, "No domain id to load consent data for"));
            return;
        }
        loaded = true;
        callback.onSuccess(new OTResponse("OneTrust", 200, "Consent data loaded for " + domainId));
    }

    /** Only once the data is loaded, where consent is needed and no choice has been stored. */
    public boolean shouldShowBanner() {
        return loaded && bannerRequired && !store.contains(CHOICE);
    }

    /** Null until a choice is stored. */
    public String getOTConsentJSForWebView() {
        String choice = store.getString(CHOICE, null);
        if (choice == null) {
            return null;
        }
        boolean all = ALL.equals(choice);
        return "window.appConsent = {\"necessary\": true, \"analytics\": " + all + ", \"advertising\": " + all + "};";
    }

    public void addEventListener(OTEventListener listener) {
        listeners.add(listener);
    }

    public void showBannerUI(AppCompatActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("We use cookies and similar technologies for the app to work, to measure its use and to show you relevant ads.")
                .setCancelable(false)
                .setPositiveButton("Accept all", (dialog, which) -> {
                    store.edit().putString(CHOICE, ALL).commit();
                    for (OTEventListener listener : new ArrayList<>(listeners)) {
                        listener.onBannerClickedAcceptAll();
                    }
                })
                .setNegativeButton("Confirm my choices", (dialog, which) -> {
                    store.edit().putString(CHOICE, NECESSARY).commit();
                    for (OTEventListener listener : new ArrayList<>(listeners)) {
                        listener.onPreferenceCenterConfirmChoices();
                    }
                })
                .show();
    }
}
