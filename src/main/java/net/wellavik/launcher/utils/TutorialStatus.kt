/*
 * Declares a single query for whether the tutorial should be shown.
 */
package net.wellavik.launcher.utils

interface TutorialStatus {
    fun shouldShowTutorial(): Boolean
}
