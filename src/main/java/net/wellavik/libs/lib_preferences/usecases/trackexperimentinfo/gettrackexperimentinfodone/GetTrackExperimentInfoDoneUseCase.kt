/*
 * Reads the boolean that SaveTrackExperimentInfoDoneUseCase stores for one experiment and user.
 */
package net.wellavik.libs.lib_preferences.usecases.trackexperimentinfo.gettrackexperimentinfodone

import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libs.lib_preferences.usecases.trackexperimentinfo.trackExperimentInfoDoneKey

/**
 * The experiment value last tracked for this user, or NotFound when it was never tracked.
 */
class GetTrackExperimentInfoDoneUseCase(private val preferenceStore: PreferenceStore) {
    fun execute(experiment: String, userId: String): Result<Boolean, CustomError> {
        val key = trackExperimentInfoDoneKey(experiment, userId)
        // Checking contains first keeps a missing key apart from a stored value. A value never
        // saved gives Failure(NotFound), and a saved false gives Success(false).
        return if (preferenceStore.contains(key)) Success(preferenceStore.getBoolean(key)) else Failure(NotFound())
    }
}
