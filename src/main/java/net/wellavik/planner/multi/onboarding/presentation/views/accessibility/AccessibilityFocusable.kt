package net.wellavik.planner.multi.onboarding.presentation.views.accessibility

import android.view.View
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility

/**
 * A form view of the onboarding whose title is read first when the form opens. Implementers give
 * their binding and the view that titles the form.
 */
interface AccessibilityFocusable<T> {

    val viewBinding: T

    val accessibilityTitle: View

    /**
     * Moves the accessibility focus to the form's title, so it is announced before its fields.
     */
    fun T.playAccessibilityTitleForm() {
        accessibilityTitle.focusForAccessibility()
    }
}
