package net.wellavik.launcher.extensions

import android.net.Uri

/** True for the web site's login and sign-up pages, whatever their host and query. */
fun String.isLoginUrl(): Boolean {
    val path = Uri.parse(this).path ?: return false
    return path.endsWith("/users-login.php") || path.endsWith("/users-signup.php")
}
