/*
 * An open tab route that requires a tracking string, a path pattern and a non-null home URI, and
 * adds a slot number.
 */
package net.wellavik.launcher.data.entities.maintab

import android.net.Uri
import java.util.regex.Pattern

open class RedirectTabRoute(
    code: Int,
    sortOrder: Int,
    iconRes: Int,
    val slot: Int,
    tracking: String,
    pattern: Pattern,
    override val homeUri: Uri
) : TabRoute(
    code = code,
    sortOrder = sortOrder,
    iconRes = iconRes,
    tracking = tracking,
    pattern = pattern,
    homeUri = homeUri
)
