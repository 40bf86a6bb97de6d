package net.wellavik.core_navigation.navigation_structure.di

import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigationController
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module of the main screen's navigation part: one tab navigation for the app.
 */
fun createNavigationStructureModule(): Module {
    return module {
        single { PlannerDeepNavigationController() } bind PlannerDeepNavigation::class
    }
}
