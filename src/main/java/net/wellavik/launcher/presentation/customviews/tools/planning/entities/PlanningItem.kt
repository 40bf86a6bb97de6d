package net.wellavik.launcher.presentation.customviews.tools.planning.entities

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One planning tool: its icon and title, and the web page it opens, at loggedPath for a logged-in
 * user and at unloggedPath otherwise, both under webUrl. tracking is the script run on a tap.
 */
data class PlanningItem(
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    var webUrl: String,
    val loggedPath: String,
    val unloggedPath: String,
    val tracking: String? = null
) {
    fun url(isLoggedIn: Boolean) = webUrl + if (isLoggedIn) loggedPath else unloggedPath
}
