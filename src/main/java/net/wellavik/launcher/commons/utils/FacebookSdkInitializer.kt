/*
 * Abstracts initialization of the Facebook SDK behind a single call.
 */
package net.wellavik.launcher.commons.utils

interface FacebookSdkInitializer {
    fun initialize()
}
