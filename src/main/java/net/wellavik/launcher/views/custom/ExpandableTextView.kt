/*
 * Shows text cut to a line limit, ending in an ellipsis and a string-resource suffix, and splits
 * the result into two clickable regions. Text and maxLines changes, and size or padding changes
 * when the limit comes from the view height, set needsUpdate. onDraw then runs applyEllipsis,
 * which measures candidates with StaticLayouts built from the view's paint, width and line
 * spacing. originalText keeps the full text, while ignoreTextChange stops the view's own trimmed
 * assignment from overwriting it. When vendorSnippetExpanded returns true, the full text is shown
 * without links.
 */
package net.wellavik.launcher.views.custom

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import java.util.regex.Pattern
import mx.com.wellavik.launcher.R
import net.wellavik.libraries.android.extensions.setTextColorRes

class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): AppCompatTextView(context,attrs,defStyleAttr) {

    companion object {
        /**
         * Matches the run of periods, commas, ellipses, semicolons, colons and whitespace at the
         * end of the text; because the run may be empty, find succeeds even when nothing trails,
         * as at the end of "Hello".
         */
        private val defaultEndPunctuationPattern = Pattern.compile("[.,\u2026;:\\s]*$", Pattern.DOTALL)
    }

    /**
     * Integer.MAX_VALUE here means no explicit limit, so the line count is taken from the view
     * height instead.
     */
    private var maxLinesLimit: Int = 0
    private var needsUpdate: Boolean = false
    /**
     * Every ellipsis pass starts from this full text, which onTextChanged replaces unless
     * ignoreTextChange is set.
     */
    private var originalText: CharSequence? = text
    private var truncated: Boolean = false
    private var endPunctuationPattern: Pattern? = null
    private var lineSpacingMultiplier: Float = 0F
    private var lineSpacingExtra: Float = 0F
    private var ignoreTextChange = false
    var onTextClick: (()->Unit)? = null
    /**
     * Queried on each pass; returning true shows originalText with no suffix or links.
     */
    var vendorSnippetExpanded: ()->Boolean = { false }
    private val vendorSnippetSuffix = context.getString(R.string.expandable_vendor_snippet_suffix)
    var onExpandClick: (()->Unit)? = null

    private val ellipsizingLastFullyVisibleLine: Boolean
        get() = maxLinesLimit == Integer.MAX_VALUE

    private val fullyVisibleLinesCount: Int
        get() {
            // One empty line gives the line height to divide the content height by; e.g. height
            // 200, padding 10 and 10 and a line bottom of 45 give 180 / 45 = 4 lines.
            val layout = createLayout("")
                val textBoundsHeight = height - paddingTop - paddingBottom
                val oneLineHeight = layout.getLineBottom(0)
                return textBoundsHeight / oneLineHeight
        }

    private val linesCount: Int
        get() {
            val linesCount: Int
            if (ellipsizingLastFullyVisibleLine) {
                val fullyVisibleLinesCount = fullyVisibleLinesCount
                linesCount = if (fullyVisibleLinesCount == -1) 1 else fullyVisibleLinesCount
            } else {
                linesCount = maxLinesLimit
            }
            return linesCount
        }

    init {
        lineSpacingMultiplier = 1.0f
        // Platform ellipsizing is turned off so only applyEllipsis shortens the text.
        super.setEllipsize(null)
        // Without android:maxLines the default Integer.MAX_VALUE lets the view fit as many lines
        // as its height allows.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxLines))
        setMaxLines(a.getInt(0, Integer.MAX_VALUE))
        a.recycle()
        endPunctuationPattern = defaultEndPunctuationPattern
    }

    /**
     * Uses the same paint, content width and stored line spacing as drawing, so measured line
     * counts match what appears on screen.
     */
    private fun createLayout(text: CharSequence?): Layout {
        return StaticLayout(text, paint,
            width - paddingLeft - paddingRight,
            Layout.Alignment.ALIGN_NORMAL,
            lineSpacingMultiplier, lineSpacingExtra,
            false)
    }

    private fun applyEllipsis() {
        val expanded = vendorSnippetExpanded()
        if (expanded) {
            text = originalText
            movementMethod = null
        } else {
            var mutatedText = originalText
            var expectedText = false
            val layout = createLayout(mutatedText)
            val linesCount = linesCount
            if (layout.lineCount > linesCount) {
                mutatedText = originalText?.subSequence(0, layout.getLineEnd(linesCount - 1))
                // Drops the last word until the text plus ellipsis and suffix fits the line count,
                // stopping when it fits or no space remains.
                while (true) {
                    val testLayout = createLayout("$mutatedText\u2026 $vendorSnippetSuffix")
                    if (testLayout.lineCount > linesCount) {
                        val lastSpace = mutatedText.toString().lastIndexOf(' ')
                        if (lastSpace == -1) {
                            break
                        }
                        mutatedText = mutatedText?.subSequence(0, lastSpace)
                    } else {
                        break
                    }
                }

                // SpannableStringBuilder keeps the existing spans while the trailing punctuation
                // is replaced in place by the ellipsis and suffix.
                if (mutatedText is Spannable) {
                    val builder = SpannableStringBuilder(mutatedText)
                    val matcher = endPunctuationPattern?.matcher(mutatedText)
                    if (matcher != null && matcher.find()) {
                        builder.replace(matcher.start(), mutatedText.length, "\u2026 $vendorSnippetSuffix")                    }
                    mutatedText = builder
                } else {
                    if (mutatedText != null) {
                        // Plain text loses its trailing punctuation first, so "Fresh bread, "
                        // becomes "Fresh bread" followed by the ellipsis and suffix.
                        mutatedText = endPunctuationPattern?.matcher(mutatedText)?.replaceFirst("")
                    }
                    mutatedText = "$mutatedText\u2026 $vendorSnippetSuffix"
                }
                expectedText = true
            }
            if(mutatedText != null) {
                // The text is applied before the finally block resets ignoreTextChange
                try {
                text = run {
                    // The first occurrence of the suffix splits the two click regions; a suffix at
                    // index 0 or not found leaves the text without links.
                    val start = mutatedText.indexOf(vendorSnippetSuffix).let {
                        if(it>0) {
                            it
                        } else null
                    }
                    if(start!= null) {
                        // Set inside run, before the text setter fires onTextChanged, so the
                        // trimmed text does not replace originalText.
                        ignoreTextChange = true
                        movementMethod = LinkMovementMethod.getInstance()
                        val end = mutatedText.length
                        val spannableString = SpannableStringBuilder(mutatedText).apply {
                            // Text before the suffix reports taps through onTextClick in the dark
                            // text colour without underline, while the suffix reports through
                            // onExpandClick, underlined and grey.
                            setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onTextClick?.invoke()
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    ds.isUnderlineText = false
                                }
                            }, 0, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onExpandClick?.invoke()
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    ds.isUnderlineText = true
                                }
                            }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            setSpan(ForegroundColorSpan(ContextCompat.getColor(context,R.color.dark_text_color)),0,start,Spannable.SPAN_INCLUSIVE_INCLUSIVE )
                            setSpan(ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_grey)),start,end,Spannable.SPAN_INCLUSIVE_INCLUSIVE )
                        }
                        spannableString
                    }else {
                        ignoreTextChange = false
                        setTextColorRes(R.color.dark_text_color)
                        mutatedText
                    }

                }
                }finally {
                    ignoreTextChange = false
                }
            }

            needsUpdate = false
            if (expectedText != truncated) {
                truncated = expectedText
            }
        }
    }

    override fun getMaxLines(): Int {
        return maxLinesLimit
    }


    override fun onDraw(canvas: Canvas) {
        // Trimming waits until draw time, when the width and height its layouts depend on are
        // known.
        if (needsUpdate) applyEllipsis()
        super.onDraw(canvas)
    }



    override fun onSizeChanged(w: Int, h: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(w, h, oldWidth, oldHeight)
        // Only a height-based line count depends on the view size, so a fixed maxLines needs no
        // new pass on resize.
        if (ellipsizingLastFullyVisibleLine) {
            needsUpdate = true
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Changes made by applyEllipsis itself are skipped, keeping the full text as the source
        // for the next pass.
        if(!ignoreTextChange) {
            originalText = text
            needsUpdate = true
        }
    }

    override fun setLineSpacing(add: Float, mult: Float) {
        // Stored so createLayout measures with the spacing the view draws with.
        lineSpacingExtra = add
        lineSpacingMultiplier = mult
        super.setLineSpacing(add, mult)
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        maxLinesLimit = maxLines
        needsUpdate = true
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        if (ellipsizingLastFullyVisibleLine) {
            needsUpdate = true
        }
    }

    override fun setEllipsize(where: TextUtils.TruncateAt) {
        // Ellipsize is always at the end in this custom TextView
    }
}
