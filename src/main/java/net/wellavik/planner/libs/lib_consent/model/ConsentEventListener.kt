package net.wellavik.planner.libs.lib_consent.model

import com.onetrust.otpublishers.headless.Public.OTEventListener

/**
 * OneTrust UI events with empty handlers, so a listener overrides only the events it needs.
 */
abstract class ConsentEventListener : OTEventListener() {

    override fun onBannerClickedAcceptAll() {
    }

    override fun onPreferenceCenterAcceptAll() {
    }

    override fun onPreferenceCenterConfirmChoices() {
    }

    override fun onVendorConfirmChoices() {
    }
}
