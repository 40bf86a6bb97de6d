/*
 * Holds an on/off switch that starts enabled and changes only through enable and disable.
 */
package net.wellavik.launcher.commons.utils

class MutableSwitchState : SwitchState {

    private var disabled: Boolean = false

    override fun isEnabled() = !disabled
    override fun disable() {
        disabled = true
    }

    override fun enable() {
        disabled = false
    }
}
