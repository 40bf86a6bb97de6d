/*
 * Builds a one-line debug string. For example, describe(true, "Foo", "x") returns Class: Foo, has
 * internet: true, desc: x.
 */
package net.wellavik.libs.lib_tracking.utils

internal class DebugInfoFormatter {
    fun describe(hasInternet: Boolean, className: String, desc : String) : String {
        return "Class: $className, has internet: $hasInternet, desc: $desc"
    }

    companion object
}
