/*
 * An internal class with an empty body and no members.
 */
package net.wellavik.libs.lib_tracking.domain.entities

internal class TrackingDomainInfo {
}
