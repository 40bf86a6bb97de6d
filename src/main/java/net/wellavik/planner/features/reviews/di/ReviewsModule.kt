package net.wellavik.planner.features.reviews.di

import org.koin.dsl.module

/**
 * Koin module for the reviews screen, and the only place that wires ReviewsViewModel's
 * dependencies.
 */
fun createReviewsModule() = module {
}
