/*
 * A redirect route that requires a non-null home URI and passes every argument unchanged to
 * RedirectTabRoute, adding no members of its own.
 */
package net.wellavik.launcher.data.entities.maintab

import android.net.Uri
import java.util.regex.Pattern

class FallbackTabRoute(
    code: Int,
    sortOrder: Int,
    iconRes: Int,
    slot: Int,
    tracking: String,
    pattern: Pattern,
    override val homeUri: Uri
) : RedirectTabRoute(
    code = code,
    sortOrder = sortOrder,
    iconRes = iconRes,
    slot = slot,
    tracking = tracking,
    pattern = pattern,
    homeUri = homeUri
)
