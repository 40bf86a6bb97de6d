/*
 * Declares one Boolean query for whether legacy mode is enabled.
 */
package net.wellavik.planner.lib.legacy

interface LegacyFeatureFlag {
    fun isLegacyEnabled(): Boolean
}
