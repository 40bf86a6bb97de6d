/*
 * Maps each link style to an integer code; fromValue returns null when no code matches.
 */
package net.wellavik.libraries.lib_design_system.views.gplink

enum class GpLinkStyle(val value: Int) {
    NORMAL(0),
    DESTRUCTIVE(1);

    companion object {
        fun fromValue(value: Int): GpLinkStyle? {
            return values().firstOrNull { it.value == value }
        }
    }
}
