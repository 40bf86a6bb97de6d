/*
 * Sends a tap on the span's URL to the given callback instead of to URLSpan's own click handling.
 */
package net.wellavik.libraries.android.spans

import android.text.style.URLSpan
import android.view.View

/**
 * Allows set the URLSpan clickable.
 */
class ClickableUrlSpan(
    private val onUrlClick: (String) -> Unit,
    url: String
) : URLSpan(url) {

    override fun onClick(widget: View) = with(url) {
        onUrlClick(this)
    }
}
