package net.wellavik.libraries.lib_design_system.views.gpbutton

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import net.wellavik.libraries.lib_design_system.R

/**
 * Button of the design system: filled when enabled, grey when disabled, and a loading state in
 * which it shows the loading label and ignores clicks.
 */
class GPButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var loading = false

    /**
     * The text shown before loading started; it comes back when loading ends.
     */
    private var textBeforeLoading: CharSequence? = null

    init {
        // A background given in the layout is kept.
        if (attrs?.getAttributeValue(ANDROID_NS, "background") == null) {
            setBackgroundResource(R.drawable.gp_button_background)
        }
        setTextColor(ContextCompat.getColorStateList(context, R.color.gp_button_text))
        isAllCaps = false
    }

    /**
     * Loading replaces the text with the loading label and stops clicks; ending it restores the
     * text. Repeating the current state changes nothing.
     */
    fun setLoading(loading: Boolean) {
        if (this.loading == loading) return
        this.loading = loading
        if (loading) {
            textBeforeLoading = text
            text = context.getString(R.string.gp_button_loading)
        } else {
            text = textBeforeLoading
            textBeforeLoading = null
        }
    }

    override fun performClick(): Boolean = if (loading) false else super.performClick()

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }
}
