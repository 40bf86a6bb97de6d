// Stand-in for the OneTrust headless SDK (com.onetrust.cmp:native-sdk), which no registry here
// serves: only the members the app calls. There is no OneTrust CDN to load consent data from, so
// loading always fails, no banner is required, no consent script exists and no consent UI is shown.
package com.onetrust.otpublishers.headless.Public;

import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

public class OTPublishersHeadlessSDK {

    public OTPublishersHeadlessSDK(Context context) {
    }

    /** otSdkParams stands for the SDK's optional OTSdkParams; the app passes null. */
    public void initOTSDKData(String domainURL, String domainId, String languageCode, Object otSdkParams,
                              OTCallback callback) {
        callback.onFailure(new OTResponse("OneTrust", 0, "No consent data can be loaded for " + domainId));
    }

    public boolean shouldShowBanner() {
        return false;
    }

    public String getOTConsentJSForWebView() {
        return null;
    }

    public void addEventListener(OTEventListener listener) {
    }

    public void showBannerUI(AppCompatActivity activity) {
    }
}
