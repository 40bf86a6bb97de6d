/*
 * Looks up the SurveyController through Koin every time it is invoked, exposed as a () ->
 * SurveyController function object.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.planner.core_surveys.managers.SurveyController
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SurveysManagerProvider(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> SurveyController {
    override fun invoke(): SurveyController {
        // A missing definition makes Koin throw here.
        return callbacks.get<SurveyController>(qualifier, parameters)
    }
}
