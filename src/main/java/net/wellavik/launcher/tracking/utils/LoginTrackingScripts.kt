/*
 * Produces ga_trackEventAll calls for the login layer, each in the LoginTracking category with the
 * a-click action, a label built from an optional item tag, and the numbers 0 and 1. It also holds
 * the content group path for the login page. A tag of promo gives the label
 * d-mobile_app+s-promo_login_layer+native, while a null or empty tag drops both the tag and its
 * underscore.
 */
package net.wellavik.launcher.tracking.utils

@Suppress("ktlint:standard:property-naming")
object LoginTrackingScripts {
    fun loginLayerEvent(itemTag: String?): String {
        val tag = if (itemTag.isNullOrEmpty()) null else "${itemTag}_"
        return "${javascriptAnalyticsEvent}d-mobile_app+s-${tag ?: ""}login_layer+native', 0, 1);"
    }

    fun facebookLoginEvent(itemTag: String?): String {
        val tag = if (itemTag.isNullOrEmpty()) null else "${itemTag}_"
        return "${javascriptAnalyticsEvent}d-mobile_app+s-${tag ?: ""}login_layer_facebook+native', 0, 1);"
    }

    fun googleLoginEvent(itemTag: String?): String {
        val tag = if (itemTag.isNullOrEmpty()) null else "${itemTag}_"
        return "${javascriptAnalyticsEvent}d-mobile_app+s-${tag ?: ""}login_layer_google+native', 0, 1);"
    }

    val contentGroups: Map<String, String> = mapOf(
        "contentGroup1" to "/mobile_app/users-login.php",
    )

    private const val javascriptAnalyticsEvent = "ga_trackEventAll('LoginTracking', 'a-click', '"
}
