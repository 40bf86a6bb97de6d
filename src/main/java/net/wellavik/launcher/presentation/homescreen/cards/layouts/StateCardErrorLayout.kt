package net.wellavik.launcher.presentation.homescreen.cards.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import net.wellavik.planner.ui.R

/**
 * The error state of a home card: a message and a retry button that runs the card's action.
 */
class StateCardErrorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val retry = Button(context).apply { setText(R.string.ui_retry) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(TextView(context).apply { setText(R.string.ui_unexpected_error_title) })
        addView(retry)
    }

    /** The action the retry button runs; null leaves the button without effect. */
    fun setAction(action: (() -> Unit)?) {
        retry.setOnClickListener { action?.invoke() }
    }
}
