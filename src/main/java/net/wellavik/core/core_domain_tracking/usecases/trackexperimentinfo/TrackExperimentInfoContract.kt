package net.wellavik.core.core_domain_tracking.usecases.trackexperimentinfo

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

/**
 * Tells the backend which variant of an experiment this app runs (mobile/events).
 */
interface TrackExperimentInfoContract {
    fun execute(experiment: String, value: String, type: String): Single<Result<Boolean, CustomError>>
}
