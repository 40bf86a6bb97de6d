package net.wellavik.launcher.utils

import java.util.Timer
import java.util.TimerTask

/**
 * Implementation of TimeoutController.
 * Starts a timer that marks the timeout as running after 5 minutes.
 */
class TimeoutControllerImpl : TimeoutController {

    /**
     * running turns true only 300000 ms (5 minutes) after start, and stop resets it to false.
     */
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    @Volatile
    private var running: Boolean = false

    /**
     * Checks if the timeout handler is running or not.
     * @return true if timeout is running, otherwise false.
     */
    override fun isRunning(): Boolean = running

    /**
     * Cancels the timeout handler.
     */
    override fun stop() {
        timerTask?.cancel()
        timer?.cancel()
        setRunning(false)
    }

    /**
     * Set the timeout handler up for start counting.
     */
    override fun start() {
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // This runs on the Timer's own thread, not the thread that called start.
                setRunning(true)
            }
        }
        timerTask = task
        // 5 minutes
        timer?.schedule(task, 300000L)
    }

    /**
     * Sets whether the timeout is running.
     */
    fun setRunning(running: Boolean) {
        this.running = running
    }
}
