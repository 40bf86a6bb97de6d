/*
 * Holds the single content group path reported for the recover-password screen.
 */
package net.wellavik.launcher.tracking.utils

@Suppress("ktlint:standard:property-naming", "ktlint:standard:property-naming")
object RecoverPasswordTracking {
    val contentGroups: Map<String, String> = mapOf(
        "contentGroup1" to "/mobile_app/users-recover-password.php",
    )
}
