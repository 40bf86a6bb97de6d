package net.wellavik.launcher.utils

/**
 * Interface that represents the behavior of a timeout process.
 */
interface TimeoutController {
    /**
     * Checks if the timeout handler is running or not.
     * @return true if timeout is running, otherwise false.
     */
    fun isRunning(): Boolean

    /**
     * Cancels the timeout handler.
     */
    fun stop()

    /**
     * Set the timeout handler up for start counting.
     */
    fun start()
}
