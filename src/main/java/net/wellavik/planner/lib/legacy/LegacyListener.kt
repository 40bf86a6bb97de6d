package net.wellavik.planner.lib.legacy

/**
 * The legacy switch under its older name.
 */
typealias LegacyListener = LegacyFeatureFlag
