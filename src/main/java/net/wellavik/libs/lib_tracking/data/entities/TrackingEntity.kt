/*
 * An internal class with no members and no behavior.
 */
package net.wellavik.libs.lib_tracking.data.entities

internal class TrackingEntity
