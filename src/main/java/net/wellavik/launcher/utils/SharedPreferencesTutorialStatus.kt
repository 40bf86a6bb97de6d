/*
 * Reads the tutorial flag from shared preferences, treating a missing key as false.
 */
package net.wellavik.launcher.utils

import android.content.SharedPreferences

internal class SharedPreferencesTutorialStatus(private val sharedPreferences: SharedPreferences) : TutorialStatus {
    override fun shouldShowTutorial() = sharedPreferences.getBoolean("TutorialActivity\$Show", false)
}
