/*
 * An internal class with no members and no behavior.
 */
package net.wellavik.libs.lib_tracking.domain.entities

internal class TrackingDomainEntity
