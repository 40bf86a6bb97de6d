/*
 * Review-specific errors; ReviewNotSent carries the failed submission's error as its cause.
 */
package net.wellavik.planner.features.reviews.model

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class ReviewError : ErrorResponse() {
    data class ReviewNotSent(override val cause: Throwable? = null) : ReviewError()
}
