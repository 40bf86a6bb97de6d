/*
 * Immutable avatar record with no defaults, so every field is required.
 */
package net.wellavik.launcher.presentation.homescreen.model.avatar

data class Avatar(
    val name: String,
    val initial: String,
    val userId: Int,
    val colorHex: String,
    val urlPhoto: String
)
