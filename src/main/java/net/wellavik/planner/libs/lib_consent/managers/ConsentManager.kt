package net.wellavik.planner.libs.lib_consent.managers

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.Response.OTResponse
import io.reactivex.subjects.BehaviorSubject
import net.wellavik.planner.libs.lib_consent.model.ConsentEventListener
import timber.log.Timber

/**
 * Class for managing setup and behaviour for the One Trust Consent SDK.
 */
class ConsentManager(
    private val cdnLocation: String,
    private val domainId: String,
    private val language: String,
): ConsentController {

    /**
     * Starts with an empty string, so subscribers get a value before any consent JS has been
     * loaded.
     */
    override val javascriptSubject: BehaviorSubject<String> by lazy {
        BehaviorSubject.createDefault("")
    }

    fun publishConsentJs() {

        // Only a non-null consent JS is passed to javascriptSubject; on null, a log line is the
        // only effect.
        otPublishersHeadlessSDK.otConsentJSForWebView?.also { js ->
            Timber.tag("OneTrustPlanner").d("Setting new javascriptForWebView: $js")
            javascriptSubject.onNext(js)
        } ?: Timber.tag("OneTrustPlanner").d("Don't setting new javascriptForWebView because otPublishersHeadlessSDK.otConsentJSForWebView is null")
    }

    /**
     * initialize must run first, or reading the lateinit SDK property throws.
     */
    override fun isBannerRequired(): Boolean = otPublishersHeadlessSDK.shouldShowBanner()

    /**
     * Creates the OneTrust SDK if needed and loads its data with the given CDN location, domain id and language.
     * The consent JS is published once the data has been loaded.
     * @param context
     */
    override fun initialize(context: Context) {
        // Later calls reuse the SDK created by the first call but load its data again each time.
        if (!::otPublishersHeadlessSDK.isInitialized) {
             otPublishersHeadlessSDK = OTPublishersHeadlessSDK(context)
        }

        otPublishersHeadlessSDK.initOTSDKData(cdnLocation, domainId, language, null, object : OTCallback {

            override fun onSuccess(otSuccessResponse: OTResponse) {
                Timber.tag("OneTrustPlanner")
                    .d("initOTSDKData onSuccess: status = ${otSuccessResponse.responseCode}")

                // JS is published only after a successful load; a failure is only logged.
                publishConsentJs()
            }

            override fun onFailure(otErrorResponse: OTResponse) {
                Timber.tag("OneTrustPlanner")
                    .d("initOTSDKData onFailure: $otErrorResponse")
            }
        })
    }

    /**
     * Set by the first initialize call; every other member reads it, so it must be set before any
     * of them is used.
     */
    lateinit var otPublishersHeadlessSDK: OTPublishersHeadlessSDK

    /**
     * Shows the consent banner and publishes the consent JS whenever the user accepts or confirms choices.
     * @param activity
     */
    override fun showBanner(activity:  AppCompatActivity) {
        Timber.tag("OneTrustPlanner")
            .d("Show contest screen")

        // Each accept or confirm choice publishes the consent JS again, so subscribers of
        // javascriptSubject get it.
        otPublishersHeadlessSDK.addEventListener(object : ConsentEventListener() {
            override fun onBannerClickedAcceptAll() {
                super.onBannerClickedAcceptAll()
                publishConsentJs()
            }

            override fun onPreferenceCenterAcceptAll() {
                super.onPreferenceCenterAcceptAll()
                publishConsentJs()
            }

            override fun onPreferenceCenterConfirmChoices() {
                super.onPreferenceCenterConfirmChoices()
                publishConsentJs()
            }

            override fun onVendorConfirmChoices() {
                super.onVendorConfirmChoices()
                publishConsentJs()
            }
        })
        otPublishersHeadlessSDK.showBannerUI(activity)
    }
}
