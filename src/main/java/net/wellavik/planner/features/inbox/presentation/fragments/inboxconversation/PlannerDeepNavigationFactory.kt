/*
 * Fetches PlannerDeepNavigation from the Koin container reached through the given component
 * callbacks, applying the stored qualifier and parameters.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation

class PlannerDeepNavigationFactory(val callbacks: ComponentCallbacks, val qualifier: org.koin.core.qualifier.Qualifier?, val parameters: (() -> org.koin.core.parameter.DefinitionParameters)?) : Function0<PlannerDeepNavigation> {
    /**
     * Each invoke does a fresh lookup, so the factory can be held and called later, once the
     * container is set up.
     */
    override fun invoke(): PlannerDeepNavigation = callbacks.getKoin().get(PlannerDeepNavigation::class, qualifier, parameters)
}
