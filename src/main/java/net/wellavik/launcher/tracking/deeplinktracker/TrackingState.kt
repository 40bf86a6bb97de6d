package net.wellavik.launcher.tracking.deeplinktracker

/**
 * IDLE until a deep link's tab starts loading it, TRACKING from then until reset.
 */
enum class TrackingState {
    IDLE,
    TRACKING
}
