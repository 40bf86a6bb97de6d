/*
 * Exposes the device's Android release string for request headers.
 */
package net.wellavik.framework.network

import android.os.Build

object AndroidVersion {
    @JvmStatic
    fun getReleaseVersion(): String {
        return Build.VERSION.RELEASE
    }
}
