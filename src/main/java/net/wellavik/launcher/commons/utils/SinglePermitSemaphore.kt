/*
 * Restricts a Semaphore to a single permit, so it behaves as a binary lock.
 */
package net.wellavik.launcher.commons.utils

import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

class SinglePermitSemaphore(fair: Boolean = false) : Semaphore(1, fair) {

    /**
     * These count-taking variants throw NoSuchMethodError, which leaves only the single-permit
     * overloads inherited from Semaphore usable.
     */
    override fun acquire(permits: Int): Unit =
            throw NoSuchMethodError("Only one permit is permitted. Use acquire() instead.")

    override fun acquireUninterruptibly(permits: Int): Unit =
            throw NoSuchMethodError("Only one permit is permitted. Use acquireUninterruptibly() instead.")

    override fun release() {
        // Releasing while the permit is already available does nothing, so repeated releases never
        // raise the count above one.
        if (availablePermits() == 0) {
            super.release()
        }
    }

    override fun tryAcquire(permits: Int): Boolean =
            throw NoSuchMethodError("Only one permit is permitted. Use tryAcquire() instead.")

    override fun tryAcquire(permits: Int, timeout: Long, unit: TimeUnit?): Boolean =
            throw NoSuchMethodError("Only one permit is permitted. Use tryAcquire(timeout, unit) instead.")

    override fun release(permits: Int): Unit =
            throw NoSuchMethodError("Only one permit is permitted. Use release() instead.")
}
