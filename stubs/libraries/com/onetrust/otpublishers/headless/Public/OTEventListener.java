// Stand-in for the OneTrust headless SDK (com.onetrust.cmp:native-sdk), which no registry here
// serves: only the UI events the app listens to.
package com.onetrust.otpublishers.headless.Public;

public abstract class OTEventListener {

    public abstract void onBannerClickedAcceptAll();

    public abstract void onPreferenceCenterAcceptAll();

    public abstract void onPreferenceCenterConfirmChoices();

    public abstract void onVendorConfirmChoices();
}
