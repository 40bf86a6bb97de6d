package net.wellavik.core.core_domain_review.data.model

import java.util.concurrent.TimeUnit

/**
 * How long, in milliseconds, the review layer waits after an install or update and after the user
 * picked "remind me later".
 */
object ReviewThresholds {

    fun newInstallOrUpdateThreshold(): Long = TimeUnit.DAYS.toMillis(3)

    fun remindMeLaterThreshold(): Long = TimeUnit.DAYS.toMillis(7)
}
