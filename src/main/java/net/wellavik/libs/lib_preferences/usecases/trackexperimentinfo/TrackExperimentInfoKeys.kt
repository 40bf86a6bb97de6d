package net.wellavik.libs.lib_preferences.usecases.trackexperimentinfo

/**
 * One key per experiment and user: it holds the experiment value last tracked for that user.
 */
internal fun trackExperimentInfoDoneKey(experiment: String, userId: String) =
    "TRACK_EXPERIMENT_INFO_DONE_${experiment}_$userId"
