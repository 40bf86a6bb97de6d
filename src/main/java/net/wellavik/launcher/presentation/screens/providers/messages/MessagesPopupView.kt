package net.wellavik.launcher.presentation.screens.providers.messages

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import mx.com.wellavik.launcher.R

/**
 * The hub's messages when there are none: a notice over the list, added to the container on its
 * first show.
 */
class MessagesPopupView(context: Context, private val container: ViewGroup?) : AppCompatTextView(context) {

    init {
        gravity = Gravity.CENTER
        setText(R.string.vendors_messages_empty)
    }

    fun show() {
        if (parent == null) container?.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
