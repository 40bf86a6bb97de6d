/*
 * Tracks clicks, close clicks and per-type delays that decide whether an alert shows.
 */
package net.wellavik.launcher.commons.utils

interface AlertTimingStore {
    fun markClicked(type: String)
    fun setDelay(type: String, delay: Long?)
    fun markCloseClicked(type: String)
    fun shouldShowAlert(type: String): Boolean
}
