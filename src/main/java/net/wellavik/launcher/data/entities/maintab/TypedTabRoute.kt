/*
 * A redirect route that also carries a TabType, passing all other arguments unchanged to
 * RedirectTabRoute.
 */
package net.wellavik.launcher.data.entities.maintab

import android.net.Uri
import java.util.regex.Pattern

class TypedTabRoute(
    code: Int,
    sortOrder: Int,
    iconRes: Int,
    val type: TabType,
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
) {
    /**
     * The only two kinds a typed route can hold.
     */
    enum class TabType {
        VENDORS,
        HOME
    }
}
