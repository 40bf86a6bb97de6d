/*
 * Contract for a switch that can be read, turned off and turned on.
 */
package net.wellavik.launcher.commons.utils

interface SwitchState {

    fun isEnabled(): Boolean
    fun disable()
    fun enable()
}
