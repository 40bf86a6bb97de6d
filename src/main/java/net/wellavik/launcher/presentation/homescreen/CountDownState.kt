package net.wellavik.launcher.presentation.homescreen

/** Where a countdown stands against its end date: counting down, on the day, or past it. */
enum class CountDownState {
    Running,
    Ending,
    Finished
}

/** The units a countdown span is split into. */
object CountDownLimits {
    const val hoursPerDay = 24L
    const val minutesPerHour = 60L
    const val secondsPerMinute = 60L
}
