/*
 * Stores alert interaction times, in seconds, and per-type delays in a PreferenceStore under
 * prefixed keys. It also keeps this process's click and close times in memory. shouldShowAlert
 * compares the stored delay with the latest stored interaction. When the delay is not positive, it
 * falls back to the in-memory maps.
 */
package net.wellavik.launcher.commons.utils

import java.util.concurrent.TimeUnit
import net.wellavik.launcher.commons.data.utils.PreferenceStore

class PreferenceAlertTimingStore(
        private val preferenceUtils: PreferenceStore
) : AlertTimingStore {

    private val delayKeyPrefix = "BOTTOM_ALERT_DELAY_"
    private val clickedKeyPrefix = "BOTTOM_ALERT_CLICKED_"
    private val closeClickedKeyPrefix = "BOTTOM_ALERT_CLOSE_CLICKED_"
    /**
     * Held only in memory, so they are empty again after the process restarts; only their keys are
     * read.
     */
    private val clickedInSession = mutableMapOf<String, Long>()
    private val closeClickedInSession = mutableMapOf<String, Long>()

    override fun markClicked(type: String) {
        val timeStamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        preferenceUtils.putLong("$clickedKeyPrefix$type", timeStamp)
        clickedInSession[type] = timeStamp
    }

    override fun setDelay(type: String, delay: Long?) {
        // A null delay leaves any previously stored delay in place.
        delay?.let { preferenceUtils.putLong("$delayKeyPrefix$type", it) }
    }

    override fun markCloseClicked(type: String) {
        val timeStamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        preferenceUtils.putLong("$closeClickedKeyPrefix$type", timeStamp)
        closeClickedInSession[type] = timeStamp
    }

    // With a stored delay, the alert shows again only when it is exceeded by the time since the last click or close
    override fun shouldShowAlert(type: String): Boolean {
        val delayKey = "$delayKeyPrefix$type"
        // Take a last interaction of 1000 and a delay of 600. At now 1500, diff 900 is not above
        // 1000, so the alert stays hidden; at 1700, diff 1100 shows it. With no stored interaction
        // the last interaction is 0. A delay of 0 or less shows the alert only if it was neither
        // clicked nor closed in this process.
        return if (preferenceUtils.contains(delayKey)) {
            preferenceUtils.getLong(delayKey).takeIf { it > 0 }?.let { timestampInSecond ->
                val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                val diff = (now - timestampInSecond)
                diff > getLastInteraction(type)
            } ?: !(clickedInSession.containsKey((type)) || closeClickedInSession.containsKey((type)))
        } else {
            true
        }
    }

    private fun getLastInteraction(type: String): Long {
        val clickedKey = "$clickedKeyPrefix$type"
        val closeKey = "$closeClickedKeyPrefix$type"
        val clicked = if (preferenceUtils.contains(clickedKey)) preferenceUtils.getLong(clickedKey) else 0L
        val closeClicked = if (preferenceUtils.contains(closeKey)) preferenceUtils.getLong(closeKey) else 0L
        return maxOf(clicked, closeClicked)

    }
}
