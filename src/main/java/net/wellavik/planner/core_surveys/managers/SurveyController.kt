package net.wellavik.planner.core_surveys.managers

/**
 * The in-app survey: started once with the app, shown at most once when its conditions hold.
 */
interface SurveyController {

    fun initialize()

    fun shouldShowSurvey(): Boolean

    fun showSurvey()
}
