package net.wellavik.planner.ui.views.checkcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.card.MaterialCardView
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.ui.DimenIds
import net.wellavik.planner.ui.DrawableIds
import net.wellavik.planner.ui.StyleableAttrs
import net.wellavik.planner.ui.databinding.ViewCheckCardBinding

/**
 * Card view with check decoration, based on [MaterialCardView].
 *
 * @constructor     Default constructor.
 *
 * @property cardChecked              Determines whether the component is checked.
 * @property subtitle                   Optional subtitle.
 * @property title                      Title.
 *
 * @param context                           Application context.
 * @param attrs                             Attrs.
 * @param defStyleAttr                      The default style resource of the attrs.
 */
class CheckCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Passing this as parent attaches the inflated layout directly to the card.
     */
    private val viewBinding = ViewCheckCardBinding.inflate(LayoutInflater.from(context), this)

    var title: String? = null
        set(value) {
            field = value
            viewBinding.tvTitle.text = value
        }

    var subtitle: String? = null
        set(value) {
            field = value
            viewBinding.tvSubtitle.text = value
        }
    var cardChecked: Boolean = false
        set(value) {
            // The icon is set on every assignment, even when the value is unchanged.
            viewBinding.ivCheck.setImageResource(
                when (value) {
                    true -> DrawableIds.ic_check_card_on
                    false -> DrawableIds.ic_check_off
                }
            )
            // The old field value must still be in place for this comparison, so the field is
            // written afterwards. The listener fires only on a real change.
            takeIf { value != field }?.onCheckedChanged?.invoke(value)
            field = value
        }

    /**
     * Listener that is invoked when the user checks or unchecks the card.
     */
    var onCheckedChanged: ((cardChecked: Boolean) -> Unit)? = null

    init {
        radius = context.resources.getDimension(DimenIds.check_card_radius)
        cardElevation = context.resources.getDimension(DimenIds.check_card_elevation)
        // The padding dimension is truncated to whole pixels, for example 12.7 becomes 12.
        context.resources.getDimension(DimenIds.check_card_padding).toInt().let { padding ->
            setContentPadding(padding, padding, padding, padding)
        }
        attrs?.let {
            context.obtainStyledAttributes(attrs, StyleableAttrs.CheckCardView, defStyleAttr, 0).apply {
                title = getString(StyleableAttrs.CheckCardView_title)
                subtitle = getString(StyleableAttrs.CheckCardView_subtitle)
                // No listener can be set yet, so the XML checked state never triggers
                // onCheckedChanged.
                cardChecked = getBoolean(StyleableAttrs.CheckCardView_cardChecked, false)
                recycle()
            }
        }
    }

    /**
     * Assigns the content to the principal frame of this card.
     *
     * @param[view]                  Content to set.
     */
    fun setContent(view: View?) {
        // Replaces any previous content. Null leaves the container empty and hidden.
        viewBinding.llContent.removeAllViews()
        view?.let(viewBinding.llContent::addView)
        viewBinding.llContent.visibleOrGone(visible = (view != null))
    }
}
