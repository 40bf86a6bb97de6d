/*
 * Builds ga_trackEventAll calls in the SignUpTracking category with the a-click action for the
 * Facebook, Google and form sign-up choices, each label optionally prefixed by the item tag plus
 * an underscore. It also holds the content group path for the sign-up page.
 */
package net.wellavik.launcher.tracking.utils

@Suppress("ktlint:standard:property-naming")
object SignUpTracking {
    fun signUpFacebookEvent(itemTag: String?): String {
        val tag = if (itemTag.isNullOrEmpty()) null else "${itemTag}_"
        return "${javascriptAnalyticsEvent}d-mobile_app+s-${tag ?: ""}login_layer_facebook+native', 0, 1);"
    }
    fun signUpGoogleEvent(itemTag: String?): String {
        val tag = if (itemTag.isNullOrEmpty()) null else "${itemTag}_"
        return "${javascriptAnalyticsEvent}d-mobile_app+s-${tag ?: ""}login_layer_google+native', 0, 1);"
    }
    fun signUpFormEvent(itemTag: String?): String {
        val tag = if (itemTag.isNullOrEmpty()) null else "${itemTag}_"
        return "${javascriptAnalyticsEvent}d-mobile_app+s-${tag ?: ""}form+native', 0, 1);"
    }
    val contentGroups: Map<String, String> = mapOf(
        "contentGroup1" to "/mobile_app/users-signup.php"
    )
    private const val javascriptAnalyticsEvent = "ga_trackEventAll('SignUpTracking', 'a-click', '"
}
