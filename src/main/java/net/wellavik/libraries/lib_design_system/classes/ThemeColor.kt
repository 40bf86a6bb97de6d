/*
 * Maps stored integer codes 0 to 3 to theme colors; fromValue returns null for any other code,
 * such as 4.
 */
package net.wellavik.libraries.lib_design_system.classes

enum class ThemeColor(private val value: Int) {
    ACCENT(0), PRIMARY(1), SECONDARY(2), SOCIAL(3);

    companion object {
        fun fromValue(value: Int): ThemeColor? = values().firstOrNull { it.value == value }
    }
}
