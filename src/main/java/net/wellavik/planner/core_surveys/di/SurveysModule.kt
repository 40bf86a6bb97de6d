/*
 * Registers the survey controller with Koin. It is built from the Android context, a private
 * "Surveys" preferences file and four session use cases resolved from the container: install time,
 * last app open, session count and first login.
 */
package net.wellavik.planner.core_surveys.di

import android.content.Context
import net.wellavik.libraries.lib_session.usecases.getappinstalltimestamp.GetAppInstallTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getfirstlogintimestamp.GetFirstLoginTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getlastappopentimestamp.GetLastAppOpenTimestampUseCase
import net.wellavik.libraries.lib_session.usecases.getsessioncount.GetSessionCountUseCase
import net.wellavik.planner.core_surveys.managers.SurveyController
import net.wellavik.planner.core_surveys.managers.SurveyControllerImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun getSurveysModule(): Module = module {
    // factory builds a new controller on every injection. The sent flag still persists across
    // instances because it lives in the shared "Surveys" preferences file.
    factory {
        // Both the context and the preferences come from androidContext(), so Koin must be started
        // with an Android context. The four use cases must be defined in another loaded module, or
        // get() fails when the controller is first injected.
        SurveyControllerImpl(
            context = androidContext(),
            sharedPreferences = androidContext().getSharedPreferences("Surveys", Context.MODE_PRIVATE),
            getAppInstallTimestampUC = get<GetAppInstallTimestampUseCase>(),
            getLastAppOpenTimestampUC = get<GetLastAppOpenTimestampUseCase>(),
            getSessionCountUC = get<GetSessionCountUseCase>(),
            getFirstLoginTimestampUC = get<GetFirstLoginTimestampUseCase>()
        )
    } bind SurveyController::class
}
