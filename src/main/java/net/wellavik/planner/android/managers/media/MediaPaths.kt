/*
 * Gives any Context the media subfolder name, taken from the custom_scheme string resource.
 */
package net.wellavik.planner.android.managers.media

import android.content.Context
import net.wellavik.planner.android.R

fun Context.mediaSubFolder(): String =
  getString(R.string.custom_scheme)
