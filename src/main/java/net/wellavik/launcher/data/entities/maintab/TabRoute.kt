/*
 * Base tab route that holds code, sort order and icon, and decides whether a URI belongs to the
 * tab by home URI or by path pattern.
 */
package net.wellavik.launcher.data.entities.maintab

import android.net.Uri
import java.util.regex.Pattern
import net.wellavik.libraries.android.extensions.isEqual

open class TabRoute(
    val code: Int,
    val sortOrder: Int,
    val iconRes: Int,
    val tracking: String? = null,
    private val pattern: Pattern = Pattern.compile("not_valid_pattern"),
    open val homeUri: Uri? = null
) {

    /**
     * True when homeUri is set and isEqual reports a match with uri, or when the whole path
     * matches pattern; a null path is tested as an empty string.
     */
    fun matches(uri: Uri) = this.homeUri?.isEqual(uri, true) ?: false
            || pattern.matcher(uri.path ?: "").matches()
}
