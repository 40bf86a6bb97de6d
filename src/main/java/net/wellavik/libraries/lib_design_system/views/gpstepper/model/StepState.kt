/*
 * Each state carries the colour StepperCircleView fills its circle with, and CURRENT has a colour
 * of its own.
 */
package net.wellavik.libraries.lib_design_system.views.gpstepper.model

import net.wellavik.libraries.lib_design_system.ColorRes

internal enum class StepState(internal val colorRes: Int) {
    PREVIOUS(ColorRes.active),
    CURRENT(ColorRes.current),
    NEXT(ColorRes.inactive)
}
