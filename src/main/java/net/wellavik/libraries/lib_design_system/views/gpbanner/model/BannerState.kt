/*
 * Describes whether a banner is empty or shows an alert; create maps stateType 1 to an alert, with
 * an unknown alertType falling back to Neutral, and every other stateType to Empty.
 */
package net.wellavik.libraries.lib_design_system.views.gpbanner.model

sealed class BannerState {

    object Empty: BannerState()

    class Alert(
        val alertType: AlertType
    ): BannerState()

    companion object {
        fun create(
            stateType: Int,
            alertType: Int
        ): BannerState = when(stateType) {
            0 -> Empty
            1 -> Alert(AlertType.fromIndex(alertType) ?: AlertType.Neutral())
            else -> Empty
        }
    }
}
