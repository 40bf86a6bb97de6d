package net.wellavik.launcher.tracking.model

/**
 * Where in the app a sign-up or login was started. The web tracker is asked for the sign-up info
 * of a zone with its section (a JS string) and its id (a JS number).
 */
enum class OriginZone(val section: String, val id: Int) {
    MENU("menu", 1)
}
