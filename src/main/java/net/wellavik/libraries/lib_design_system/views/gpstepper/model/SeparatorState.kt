/*
 * PREVIOUS takes the active colour and NEXT the inactive one, and StepperSeparatorView reads
 * colorRes.
 */
package net.wellavik.libraries.lib_design_system.views.gpstepper.model

import net.wellavik.libraries.lib_design_system.ColorRes

internal enum class SeparatorState(internal val colorRes: Int) {
    PREVIOUS(ColorRes.active),
    NEXT(ColorRes.inactive)
}
