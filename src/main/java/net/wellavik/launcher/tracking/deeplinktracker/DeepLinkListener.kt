/*
 * A callback that is told when tracking of a deep link begins.
 */
package net.wellavik.launcher.tracking.deeplinktracker

interface DeepLinkListener {
    fun onTrackingStarted()
}
