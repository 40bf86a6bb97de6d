/*
 * Reports whether any permission result is not granted; empty arrays report false.
 */
package net.wellavik.libraries.android.extensions

import android.content.pm.PackageManager

fun IntArray.hasAnyPermissionDenied(): Boolean {
    val result = this.count { result ->
        result == PackageManager.PERMISSION_GRANTED
    }
    return result != this.size
}
