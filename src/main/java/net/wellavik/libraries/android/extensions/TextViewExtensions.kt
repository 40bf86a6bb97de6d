/*
 * Adds TextView helpers that build styled text: HTML with optional link-click handlers, a
 * clickable or bold span starting at a substring, and strikethrough that can be animated character
 * by character. Each text setter builds a new Spannable and assigns it to text, which replaces
 * spans set on the view earlier. The progress helpers forward to the progress-button library's
 * showProgress and hideProgress under aliased names. animateStrike drives strikeText from a
 * CountDownTimer, which rebuilds the text from its plain string each time with a strike over a
 * longer or shorter prefix.
 */
package net.wellavik.libraries.android.extensions

import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.core.text.toSpannable
import com.github.razir.progressbutton.hideProgress as hideButtonProgress
import com.github.razir.progressbutton.showProgress as showButtonProgress
import net.wellavik.libraries.android.spans.ClickableUrlSpan
import net.wellavik.libraries.lib_android.R

fun TextView.setHtml(value: String?) {
    // A null value sets the text to null.
    text = value?.toHtml()
}

fun TextView.setHtmlWithUrlClick(value: String, onUrlClick: ((String) -> Unit)? = null, imageGetter: Html.ImageGetter? = null) {
    // Newlines become <br> because HTML parsing treats raw newlines as whitespace, so line breaks
    // would otherwise be lost.
    val htmlLineBreak = value.replace("\n", "<br>")
    // The optional image getter resolves <img> sources, and no tag handler is passed.
    val spanned = HtmlCompat.fromHtml(htmlLineBreak, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null)
    val spannableString = spanned.toSpannable()
    // Each URLSpan is swapped for a ClickableUrlSpan over the same range only when a handler is
    // given. With no handler, the original spans stay.
    spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
        .forEach { urlSpan ->
            onUrlClick?.let { handler ->
                spannableString.setSpan(
                    ClickableUrlSpan(
                        handler,
                        urlSpan.url
                    ),
                    spannableString.getSpanStart(urlSpan),
                    spannableString.getSpanEnd(urlSpan),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Removing the original leaves one clickable span on the range, so a tap goes to
                // the handler.
                spannableString.removeSpan(urlSpan)
            }
        }

    val newUrlSpans = spannableString.getSpans(0, spannableString.length, URLSpan::class.java)

    // Link movement is installed only if a URLSpan or subclass remains; without it, links are
    // drawn but taps are not delivered.
    if (newUrlSpans.isNotEmpty()) {
        movementMethod = LinkMovementMethod.getInstance()
    }

    text = spannableString
}

fun TextView.showProgress(
    buttonText: String? = null,
    @ColorInt progressColor: Int? = null,
    gravity: TextAlignment = TextAlignment.CENTER
) {
    showButtonProgress {
        this.buttonText = buttonText
        // A color is set only when given, so otherwise the library's default stays.
        progressColor?.let { this.progressColor = it }
        this.gravity = gravity.value
    }
}

fun TextView.hideProgress(buttonText: String?) {
    hideButtonProgress(buttonText)
}

@Suppress("UNCHECKED_CAST")
fun TextView.styleWithAction(
    fullText: String,
    actionText: String,
    underlined: Boolean = false,
    bold: Boolean = false,
    @StyleRes textStyleRes: Int? = null,
    action: (() -> Unit)? = null
) {
    // LinkMovementMethod is needed for ClickableSpan.onClick to be called on a tap.
    movementMethod = LinkMovementMethod.getInstance()
    val clickableSpan = object : ClickableSpan() {
        @Suppress("DEPRECATION")
        override fun onClick(widget: View) {
            action?.invoke()
            widget.invalidate()
        }

        override fun updateDrawState(ds: TextPaint) {
            // super applies the link color and underline, and the underline is then set from the
            // flag.
            super.updateDrawState(ds)

            ds.isUnderlineText = underlined
            if (bold) {
                // Style attributes are read only when bold is true; a missing font or size (-1)
                // keeps the paint's current value.
                textStyleRes?.let { res ->
                    context.obtainStyledAttributes(res, R.styleable.TextAppearance).apply {
                        val font = getResourceId(R.styleable.TextAppearance_android_fontFamily, -1)
                        if (font != -1) {
                            val typeface = ResourcesCompat.getFont(context, font)
                            ds.typeface = typeface
                        }
                        val textSize = getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, -1)
                        if (textSize != -1) {
                            ds.textSize = textSize.toFloat()
                        }
                        if (hasValue(R.styleable.TextAppearance_android_textColor)) {
                            ds.color = getColor(R.styleable.TextAppearance_android_textColor, this@styleWithAction.context.color(android.R.color.black))
                        }

                        // The TypedArray is recycled once all values are read.
                        recycle()
                    }
                }
                // Set last, so the font taken from the style is drawn bold.
                ds.typeface = Typeface.create(ds.typeface, Typeface.BOLD)
            }
        }
    }
    // actionText must occur in fullText, because otherwise indexOf gives -1, which setSpan
    // rejects. For fullText "Read terms" and actionText "terms", the start is 5 and the span runs
    // to the end at 10.
    val startIndexOfLink = fullText.indexOf(actionText)

    val spannableString = SpannableStringBuilder(fullText).apply {
        val endPosition = fullText.length
        // The span is not attached yet, so getSpanFlags returns 0 here.
        setSpan(clickableSpan, startIndexOfLink, endPosition, getSpanFlags(clickableSpan))
    }
    text = spannableString
}

@ColorInt
fun TextView.setTextColorRes(@ColorRes c: Int) {
    // Returns without changing the color when the context or the resolved color is null.
    setTextColor(context?.color(c) ?: return)
}

@Suppress("UNCHECKED_CAST")
fun TextView.styleWithBold(
    fullText: String,
    boldText: String,
    @ColorRes colorRes: Int?,
    @StyleRes textStyleRes: Int?
) {
    // The style resource's font and size are applied first, and bold is set last so the loaded
    // font is drawn bold.
    val clickableSpan = object : StyleSpan(Typeface.BOLD) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            textStyleRes?.let { res ->
                context.obtainStyledAttributes(res, R.styleable.TextAppearance).apply {
                    val font = getResourceId(R.styleable.TextAppearance_android_fontFamily, -1)
                    if (font != -1) {
                        val typeface = ResourcesCompat.getFont(context, font)
                        ds.typeface = typeface
                    }

                    val textSize = getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, -1)
                    if (textSize != -1) {
                        ds.textSize = textSize.toFloat()
                    }

                    recycle()
                }
            }
            ds.typeface = Typeface.create(ds.typeface, Typeface.BOLD)
        }
    }
    val startIndexOfLink = fullText.indexOf(boldText)

    val spannableString = SpannableStringBuilder(fullText).apply {
        val endPosition = fullText.length
        // As in styleWithAction, boldText must be present, and the span runs from its first
        // occurrence to the end of fullText.
        setSpan(clickableSpan, startIndexOfLink, endPosition, getSpanFlags(clickableSpan))
    }
    // The optional color span covers the same range as the bold span.
    colorRes?.let {
        spannableString.setSpan(
            ForegroundColorSpan(
                context.color(it)
            ),
            fullText.indexOf(boldText),
            fullText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    text = spannableString
}

fun TextView.animateStrike(forward: Boolean = true, duration: Long = 200) {
    // Null or empty text returns at once, which also keeps the divisions below from dividing by
    // zero.
    val charCount = text?.takeIf { it.isNotEmpty() }?.length ?: return
    // The tick interval is duration per character, at least 1 ms: 200 ms over 8 characters gives
    // 25 ms.
    object : CountDownTimer(duration, (duration / charCount).coerceAtLeast(1L)) {
        override fun onTick(millisUntilFinished: Long) {
            // Elapsed time divided by the interval gives the number of characters to strike,
            // capped at charCount: 100 ms at 25 ms per step gives 4, and backward strikes 8 - 4 =
            // 4.
            val count = ((duration - millisUntilFinished) / (duration / charCount).coerceAtLeast(1L)).toInt().coerceAtMost(charCount)
            if (forward) {
                strikeText(count)
            } else {
                strikeText(charCount - count)
            }
        }

        override fun onFinish() {
            // onFinish sets the end state exactly, because the last tick may not reach the final
            // character.
            if (forward) {
                strikeText()
            } else {
                strikeText(0)
            }
        }
    }
        .start()
}

fun TextView.strikeText(end: Int = text.length) {
    // Rebuilding from the plain string drops earlier spans, so each call replaces the previous
    // strike instead of adding to it.
    val spannableString = SpannableString(text.toString())
    spannableString.setSpan(StrikethroughSpan(), 0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    text = spannableString
}
