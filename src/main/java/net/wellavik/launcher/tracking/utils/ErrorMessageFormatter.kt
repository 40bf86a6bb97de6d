/*
 * Builds one-line diagnostic strings from a class name, a connectivity flag and a description,
 * adding the URL and error code for HTTP failures; null arguments print as null.
 */
package net.wellavik.launcher.tracking.utils

class ErrorMessageFormatter {
    fun formatError(hasInternet: Boolean, className: String?, desc: String?): String {
        return "Class: $className, has internet: $hasInternet, desc: $desc"
    }

    fun formatHttpError(hasInternet: Boolean, className: String?, url: String?, errorCode: Int, desc: String?): String {
        return "Class: $className, has internet: $hasInternet, URL: $url, errorCode: $errorCode, desc: $desc"
    }
}
