/*
 * Writes the boolean that GetTrackExperimentInfoDoneUseCase reads back, under the key built from
 * experiment and userId; a later save for the same pair overwrites it.
 */
package net.wellavik.libs.lib_preferences.usecases.trackexperimentinfo.savetrackexperimentinfodone

import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.libs.lib_preferences.usecases.trackexperimentinfo.trackExperimentInfoDoneKey

/**
 * Records the experiment value that was tracked for this user.
 */
class SaveTrackExperimentInfoDoneUseCase(private val preferenceStore: PreferenceStore) {
    fun execute(experiment: String, userId: String, enabled: Boolean) {
        preferenceStore.putBoolean(trackExperimentInfoDoneKey(experiment, userId), enabled)
    }
}
