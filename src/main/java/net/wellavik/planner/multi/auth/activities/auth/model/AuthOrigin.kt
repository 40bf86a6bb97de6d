/*
 * Models where a sign-in began as serializable origins, each with a fixed name and an optional
 * section, and rebuilds one from those two strings through create.
 */
package net.wellavik.planner.multi.auth.activities.auth.model

import java.io.Serializable

sealed class AuthOrigin(val name: String, val section: String = "") : Serializable {

    class MenuOrigin : AuthOrigin("menu")
    class WebOrigin(section: String = "") : AuthOrigin("web", section)
    class NativeOrigin(section: String) : AuthOrigin("native", section)

    companion object OriginFactory {
        fun create(name: String, section: String = ""): AuthOrigin {
            // Any name other than "menu" or "native" falls back to WebOrigin, and MenuOrigin drops
            // the section.
            return when(name) {
                "menu" -> MenuOrigin()
                "native" -> NativeOrigin(section)
                else -> WebOrigin(section)
            }
        }
    }
}
