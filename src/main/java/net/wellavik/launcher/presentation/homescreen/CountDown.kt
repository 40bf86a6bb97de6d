/*
 * Holds one snapshot of a countdown, split into days, hours, minutes and seconds plus a state, and
 * formats each part as text for display.
 */
package net.wellavik.launcher.presentation.homescreen

data class CountDown(val days: Long, val hours: Long, val minutes: Long, val seconds: Long, val state: CountDownState) {

    /**
     * Days are printed as they are, with no padding, so 120 days shows as 120.
     */
    val daysText: String
        get() = formatNumber(days)

    val hoursText: String
        get() = formatTwoDigits(hours)

    val minutesText: String
        get() = formatTwoDigits(minutes)

    val secondsText: String
        get() = formatTwoDigits(seconds)

    fun formatNumber(number: Long): String {
        return "$number"
    }

    // Only values from 0 to 9 get a leading zero
    fun formatTwoDigits(number: Long): String {
        var result = "$number"
        if (number in 0..9) result = "0$number"
        return result
    }
}
