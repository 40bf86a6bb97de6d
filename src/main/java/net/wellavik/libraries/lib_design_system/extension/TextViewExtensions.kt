/*
 * Helpers that set TextView content and styling: textOrGone hides the view when it has no text,
 * underline and bold restyle the current text or typeface, and styleWithAction turns the tail of a
 * sentence into a clickable, coloured link. The link styling is applied at draw time through a
 * ClickableSpan. Clicks only reach that span because the method also installs LinkMovementMethod.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.content.res.ResourcesCompat
import net.wellavik.libraries.lib_design_system.ColorRes
import net.wellavik.libraries.lib_design_system.StyleAttrs
import net.wellavik.libraries.lib_design_system.Styles

/**
 * @hide
 */
fun TextView.textOrGone(text: String?) {
    this.text = text
    // Checks the text the view now holds rather than the argument, so both null and "" result in
    // GONE.
    visibleOrGone(!this.text.isNullOrEmpty())
}

/**
 * @hide
 */
fun TextView.underline(underline: Boolean) {
    // true maps to null, so the elvis branch builds an underlined copy of the whole text; false
    // reassigns the current text unchanged.
    val message = when (underline) {
        true -> null
        false -> this.text
    } ?: SpannableString(this.text).also {
        it.setSpan(UnderlineSpan(), 0, length(), 0)
    }

    text = message
}

/**
 * @hide
 */
fun TextView.bold(isBold: Boolean) {
    setTypeface(Typeface.create(typeface, if (isBold) Typeface.BOLD else Typeface.NORMAL))
}

/**
 * @hide
 */
fun TextView.styleWithAction(
    fullText: String,
    actionText: String,
    underline: Boolean = true,
    addBold: Boolean = true,
    @androidx.annotation.ColorRes colorRes: Int? = ColorRes.actionText,
    @StyleRes styleRes: Int? = Styles.actionText,
    block: (() -> Unit)? = null
) {
    movementMethod = LinkMovementMethod.getInstance()

    val linkAction = object : ClickableSpan() {
        override fun onClick(widget: View) {
            block?.invoke()

            widget.invalidate()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = underline
            if (addBold) {
                styleRes?.let {
                    // The style's font and text size are read only when bolding is requested. -1
                    // marks an absent attribute, and the TypedArray is recycled after use.
                    context.obtainStyledAttributes(it, StyleAttrs.actionTextStyle).run {
                        val fontResId = getResourceId(StyleAttrs.actionTextStyleFont, -1)
                        if (fontResId != -1) {
                            ds.typeface = ResourcesCompat.getFont(context, fontResId)
                        }

                        val textSize = getDimensionPixelSize(StyleAttrs.actionTextStyleTextSize, -1)
                        if (textSize != -1) {
                            ds.textSize = textSize.toFloat()
                        }

                        recycle()
                    }
                }

                // Runs after the style font is set, so bold is applied on top of that font.
                ds.typeface = Typeface.create(ds.typeface, Typeface.BOLD)
            }
        }
    }

    val spannableString = SpannableStringBuilder(fullText)
    // Both spans run from the first occurrence of actionText to the end of fullText; for "Read
    // more here" with "more", that is indices 5 to 14.
    spannableString.setSpan(
        linkAction,
        fullText.indexOf(actionText),
        fullText.length,
        spannableString.getSpanFlags(linkAction)
    )

    colorRes?.let {
        val color = context.getColorCompat(it)
        spannableString.setSpan(
            ForegroundColorSpan(color),
            fullText.indexOf(actionText),
            fullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    setText(spannableString)
}
