/*
 * Reports whether one experiment is on by reading a cookie set for the web URL, URL-decoding it,
 * parsing it as a JSON object and converting the entry stored under the experiment's key.
 * isWebViewExperimentEnabled fetches the cookie from the CookieStore for UrlProvider.webUrl and
 * hands it to readExperimentValue. readExperimentValue logs each step and returns false for a
 * missing cookie, a missing or non-primitive entry, or any exception.
 */
package net.wellavik.launcher.commons.utils

import com.google.gson.JsonPrimitive
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.libraries.base.extensions.decodeUrl
import net.wellavik.libraries.base.extensions.toBoolean
import net.wellavik.libraries.base.extensions.toJsonObject
import timber.log.Timber

class ExperimentCookieValuesProvider(
    private val cookiesManager: CookieStore,
    private val endpointsConfig: UrlProvider
) : WebViewValuesProvider {

    companion object {
        private const val TAG = "WebViewValuesProvider"
        private const val COOKIE_NAME = "_gp_ge"
    }

    override fun isWebViewExperimentEnabled(): Boolean {
        return readExperimentValue(ExperimentKey.NATIVE_AUTH, cookiesManager.getCookieValue(endpointsConfig.webUrl, COOKIE_NAME))
    }

    /**
     * The result starts false and changes only on the JsonPrimitive path. A key absent from the
     * JSON makes get return null, which is not a JsonPrimitive, so the result stays false. A
     * primitive that asInt cannot read as an int, such as a non-numeric string, throws, and the
     * catch also leaves false.
     */
    private fun readExperimentValue(experiment: ExperimentKey, cookieValue: String?): Boolean {
        var isExperimentEnabled = false

        try {
            if (cookieValue != null) {
                Timber.tag(TAG).d("Experiment cookie value (encoded): $cookieValue")

                val decodedCookieValue = cookieValue.decodeUrl()
                Timber.tag(TAG).d("Experiment cookie value: $decodedCookieValue")
                val json = decodedCookieValue.toJsonObject()

                val value = json.get(experiment.value)
                Timber.tag(TAG).d("Value from ${experiment.name} cookie: $value")

                if (value is JsonPrimitive) {
                    isExperimentEnabled = value.asInt.toBoolean()
                    Timber.tag(TAG).d("isExperimentEnabled for ${experiment.name}?: $isExperimentEnabled")
                } else {
                    Timber.tag(TAG).d("${experiment.name} value is not a JsonPrimitive")
                }
            } else {
                Timber.tag(TAG).d("Experiment cookie doesn't exists")
            }
        } catch (e: Exception) {
            Timber.tag(TAG).d("Exception parsing ${experiment.name}. Experiment value: $cookieValue")
        }

        return isExperimentEnabled
    }

    /**
     * Each entry's value is the JSON key looked up in the decoded cookie; the entry's name appears
     * only in log messages.
     */
    private enum class ExperimentKey(val value: String) {
        NATIVE_AUTH("fBydw2Z2TwSfqc3nid9dbQ")
    }
}
