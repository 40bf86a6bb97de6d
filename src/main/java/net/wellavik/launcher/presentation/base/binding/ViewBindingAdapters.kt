/*
 * Sets a view's activated or selected state from a bound value, each setter writing it straight to
 * the view's property.
 */
package net.wellavik.launcher.presentation.base.binding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton

/** The state setters of bound views. */
object ViewBindingAdapters {
    @JvmStatic
    fun setActivated(view: View, activated: Boolean) {
        view.isActivated = activated
    }
}

/**
 * Selection has one setter per view type, in separate objects.
 */
object ButtonBindingAdapters {
    @JvmStatic
    fun setSelected(view: AppCompatButton, selected: Boolean) {
        view.isSelected = selected
    }
}

object TextViewBindingAdapters {
    @JvmStatic
    fun setSelected(view: TextView, selected: Boolean) {
        view.isSelected = selected
    }
}
