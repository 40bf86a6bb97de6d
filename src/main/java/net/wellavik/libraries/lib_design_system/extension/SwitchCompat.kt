/*
 * Builds checked and unchecked ColorStateLists for a SwitchCompat thumb and track from the
 * library's color resources.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.content.res.ColorStateList
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import net.wellavik.libraries.lib_design_system.ColorRes

/**
 * A negative attribute matches when that state is absent. The checked entry comes first because
 * the first matching state set wins.
 */
fun SwitchCompat.createDefaultThumbTint() = ColorStateList(
    arrayOf(
        intArrayOf(android.R.attr.state_checked),
        intArrayOf(-android.R.attr.state_checked)
    ),
    intArrayOf(
        ContextCompat.getColor(context, ColorRes.switchThumbChecked),
        ContextCompat.getColor(context, ColorRes.switchThumbUnchecked)
    )
)

fun SwitchCompat.createDefaultTrackTint() = ColorStateList(
    arrayOf(
        intArrayOf(android.R.attr.state_checked),
        intArrayOf(-android.R.attr.state_checked)
    ),
    intArrayOf(
        ContextCompat.getColor(context, ColorRes.switchTrackChecked),
        ContextCompat.getColor(context, ColorRes.switchTrackUnchecked)
    )
)
