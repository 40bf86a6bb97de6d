package net.wellavik.libraries.android.extensions

import android.content.Context

/**
 * False for a finishing or destroyed Activity and for null; true for any other context. See
 * isActivityAlive(context).
 */
fun Context?.isActivityAlive(): Boolean = isActivityAlive(this)

/**
 * The property form of [isActivityAlive].
 */
val Context?.isActivityAlive: Boolean
    @JvmName("isActivityAliveProperty")
    get() = isActivityAlive(this)
