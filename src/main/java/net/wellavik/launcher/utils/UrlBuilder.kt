package net.wellavik.launcher.utils

import net.wellavik.launcher.environment.providers.UrlProvider

/**
 * The main screen's URL work: the web utilities (parsing, file chooser, ...) and absolute URLs of
 * the web site (endpointsConfig's) for the paths the pages hand over. Its exceptions are the failures of a contacts
 * import.
 */
class UrlBuilder(webUtils: WebUtils, endpointsConfig: UrlProvider) : WebUtils by webUtils {

    /** The contacts could not be read. */
    class ImportException(cause: Throwable? = null) : Exception("The contacts could not be imported", cause)

    /** The device has no contacts to import. */
    class ImportEmptyException : Exception("There are no contacts to import")

    /** An absolute URL: a path of the web site gets the site's URL in front. */
    fun buildUrl(url: String): String = toAbsoluteUrl(url) ?: url
}
