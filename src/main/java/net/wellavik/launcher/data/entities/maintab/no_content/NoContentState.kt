/*
 * A closed set of two singleton states, Empty and Default, so a when over them can be exhaustive.
 */
package net.wellavik.launcher.data.entities.maintab.no_content

sealed class NoContentState {
    object Empty : NoContentState()
    object Default: NoContentState()
}
