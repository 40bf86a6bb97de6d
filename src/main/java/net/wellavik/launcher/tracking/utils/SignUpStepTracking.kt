/*
 * Builds ga_trackEventAll calls for the multi-step sign-up form, all in the SignUpTracking
 * category. Step events use the a-click action with labels naming the step number and the button,
 * such as d-mobile-app+s-form+o-step2+i-next+native for step 2. The nested objects group the
 * variants for the couple and guest next buttons, validation errors and submission. Of these, only
 * submitEvent uses the a-submit action, and the submission variants append an optional item tag
 * after an underscore.
 */
package net.wellavik.launcher.tracking.utils

@Suppress("ktlint:standard:property-naming")
object SignUpStepTracking {
    fun backStepEvent(step: Int): String = "${javascriptAnalyticsEvent}d-mobile-app+s-form+o-step$step+i-back+native', 0, 1);"

    fun nextStepEvent(step: Int): String = "${javascriptAnalyticsEvent}d-mobile-app+s-form+o-step$step+i-next+native', 0, 1);"

    object StepNextTracking {
        fun nextCoupleEvent(step: Int): String = "${javascriptAnalyticsEvent}d-mobile-app+s-form+o-step$step+i-next_couple+native', 0, 1);"

        fun nextGuestEvent(step: Int): String = "${javascriptAnalyticsEvent}d-mobile-app+s-form+o-step$step+i-next_guest+native', 0, 1);"
    }

    object StepErrorTracking {
        fun nextErrorEvent(step: Int): String = "${javascriptAnalyticsEvent}d-mobile-app+s-form+o-step$step+i-next+error+native', 0, 1);"
    }

    object SubmitTracking {
        fun submitEvent(itemTag: String?): String {
            val tag = if (itemTag.isNullOrEmpty()) {
                ""
            } else {
                "_$itemTag"
            }
            return "ga_trackEventAll('SignUpTracking', 'a-submit', 'd-mobile-app+s-form$tag+native', 0, 1);"
        }

        fun submitErrorEvent(itemTag: String?): String {
            val tag = if (itemTag.isNullOrEmpty()) {
                ""
            } else {
                "_$itemTag"
            }
            return "${javascriptAnalyticsEvent}d-mobile-app+s-form$tag+error+native', 0, 1);"
        }
    }

    private const val javascriptAnalyticsEvent = "ga_trackEventAll('SignUpTracking', 'a-click', '"
}
