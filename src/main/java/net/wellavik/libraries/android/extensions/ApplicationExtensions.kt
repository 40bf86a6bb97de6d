/*
 * Sets the process StrictMode VM policy to a default-built policy.
 */
package net.wellavik.libraries.android.extensions

import android.app.Application
import android.os.StrictMode

fun Application.enableStrictMode() {
    StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
}
