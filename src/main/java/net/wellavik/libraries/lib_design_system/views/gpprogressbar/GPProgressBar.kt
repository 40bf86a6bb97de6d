package net.wellavik.libraries.lib_design_system.views.gpprogressbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The design system's horizontal progress bar: a plain determinate ProgressBar, drawn as a bar.
 */
class GPProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal)
