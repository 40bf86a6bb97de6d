package net.wellavik.planner.ui.views.flexibleratingbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/**
 * The rating bar of the planner's cards: stars the user taps to rate, reporting each change to its
 * OnRatingBarChangeListener.
 */
class FlexibleRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.ratingBarStyle
) : AppCompatRatingBar(context, attrs, defStyleAttr)
