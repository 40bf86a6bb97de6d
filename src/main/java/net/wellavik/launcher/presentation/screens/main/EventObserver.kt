/*
 * Reacts to a Boolean event by offering a survey or, failing that, showing the current user for
 * the review layer. The work runs inside value.consume, and the handler never reads the Boolean
 * payload.
 */
package net.wellavik.launcher.presentation.screens.main

import androidx.lifecycle.Observer
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.core_surveys.managers.SurveyController

class EventObserver(val baseViewModel: BaseMvvmViewModel, val activity: MainActivity) : Observer<Event<Boolean>> {
    override fun onChanged(value: Event<Boolean>) {
        value.consume {
            // A pending survey wins; otherwise the review layer may be shown for the current user
            val surveyController: SurveyController? = activity.surveysManager.takeIf { it.shouldShowSurvey() }
            if (surveyController != null) {
                surveyController.showSurvey()
                activity.viewModel.preventShowingInThisSession()
            } else if ((if (activity.viewModel.hasToOpenReviewLayer()) baseViewModel else null) != null) {
                activity.showUser(activity.userStateHolder.user)
            }
        }
    }
}
