/*
 * Runs a one-second ticker that turns the time between now and a target LocalDateTime into
 * CountDown values and passes them, along with state changes, to one listener. start stores the
 * target and the listener and subscribes, each tick calls computeCountDown, which also calls
 * updateState, and dispose stops the ticker. start must run before any tick, because the target
 * and the state are lateinit.
 */
package net.wellavik.launcher.presentation.homescreen

import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.Clock
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit
import timber.log.Timber
import java.util.concurrent.TimeUnit

class CountDownController {
    /**
     * The last state reported to the listener. start sets it to Ending, so a first tick that is
     * also Ending sends no onStateChanged.
     */
    private lateinit var countDownState: CountDownState
    private lateinit var dateTime: LocalDateTime
    private var listener: CountDownListener? = null
    private var subscription = Disposables.empty()

    private fun computeCountDown(): CountDown {
        val currentDateTime = LocalDateTime.now(Clock.systemDefaultZone())
        // Each branch counts whole units over the full span and takes each smaller unit modulo the
        // size of the next larger one. DAYS.between truncates, so a gap of 1 day and 23 hours
        // gives days = 1.
        return if (currentDateTime.isBefore(dateTime)) { // It's before countdown end date
            val days: Long = ChronoUnit.DAYS.between(currentDateTime, dateTime)
            val hours: Long = ChronoUnit.HOURS.between(currentDateTime, dateTime) % CountDownLimits.hoursPerDay
            val minutes: Long = ChronoUnit.MINUTES.between(currentDateTime, dateTime) % CountDownLimits.minutesPerHour
            val seconds: Long = ChronoUnit.SECONDS.between(currentDateTime, dateTime) % CountDownLimits.secondsPerMinute
            val state = CountDownState.Running
            // Called on every tick; onStateChanged fires only when the state differs from the
            // stored one.
            updateState(state)
            CountDown(days, hours, minutes, seconds, state)
        } else { // It's after the count down end date
            val days: Long = ChronoUnit.DAYS.between(dateTime, currentDateTime)
            val hours: Long = ChronoUnit.HOURS.between(dateTime, currentDateTime) % CountDownLimits.hoursPerDay
            val minutes: Long = ChronoUnit.MINUTES.between(dateTime, currentDateTime) % CountDownLimits.minutesPerHour
            val seconds: Long = ChronoUnit.SECONDS.between(dateTime, currentDateTime) % CountDownLimits.secondsPerMinute
            // Ending covers the first day after the target, where the truncated day count is still
            // 0. From one whole day past the target, the state is Finished.
            val state = if (days == 0L) CountDownState.Ending else CountDownState.Finished
            updateState(state)
            CountDown(days, hours, minutes, seconds, state)
        }
    }

    fun start(date: LocalDateTime, onCountDownListener: CountDownListener) {
        countDownState = CountDownState.Ending
        dateTime = date
        listener = onCountDownListener
        val interval: Long = 1
        // Observable.interval emits its first value after one second and runs on RxJava's
        // computation scheduler by default, so listener callbacks arrive off the main thread.
        // Errors are only logged.
        subscription = Observable.interval(interval, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe({ listener?.onCountDownChanged(computeCountDown()) }, { Timber.e(it) })
    }

    private fun updateState(state: CountDownState) {
        listener?.let {
            if (state != countDownState) {
                countDownState = state
                it.onStateChanged(countDownState)
            }
        }
    }

    fun dispose() {
        subscription.dispose()
    }

    interface CountDownListener {
        fun onStateChanged(state: CountDownState)
        fun onCountDownChanged(countDown: CountDown)
    }
}
