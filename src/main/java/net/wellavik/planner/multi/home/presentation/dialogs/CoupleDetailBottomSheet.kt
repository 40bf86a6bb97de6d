/*
 * Shows a bottom sheet with two avatars, a title, and date, venue and website lines, all filled
 * from values handed to create and kept in plain fields rather than arguments. The binding lives
 * from onCreateView to onDestroyView, and onViewCreated passes it to bindContent, which fills
 * every view once. Empty date and venue values show fallback text in action style and become
 * clickable, and each click handler first dismisses the sheet and then runs its optional callback.
 */
package net.wellavik.planner.multi.home.presentation.dialogs

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.lib_design_system.extension.getColor
import net.wellavik.planner.multi.home.ColorResources
import net.wellavik.planner.multi.home.DrawableResources
import net.wellavik.planner.multi.home.HomeResources
import net.wellavik.planner.multi.home.StyleResources
import net.wellavik.planner.multi.home.databinding.PlannerHomeContentBinding as BottomSheetCoupleDetailBinding

class CoupleDetailBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set only between onCreateView and onDestroyView; bindContent takes it as a parameter instead
     * of reading this field.
     */
    private var viewBinding: BottomSheetCoupleDetailBinding? = null
    /**
     * These fields are written only by create and are never saved to instance state, so a
     * recreated fragment starts with all of them null.
     */
    private var primaryImageUrl: String? = null
    private var primaryName: String? = null
    private var primaryColor: Int? = null
    private var secondaryImageUrl: String? = null
    private var secondaryName: String? = null
    private var secondaryColor: Int? = null
    private var title: String? = null
    private var dateText: String? = null
    private var venueText: String? = null
    private var websiteText: String? = null
    private var extraText: String? = null
    private var websiteEnabled: Boolean? = null
    private var onDateClick: (() -> Unit)? = null
    private var onVenueClick: (() -> Unit)? = null
    private var onWebsiteClick: (() -> Unit)? = null
    private var onAvatarClick: (() -> Unit)? = null

    companion object {
        /**
         * All inputs may be null. A null callback leaves only the dismiss() call on that click.
         */
        fun create(
            primaryImageUrl: String?,
            primaryName: String?,
            primaryColor: Int?,
            secondaryImageUrl: String?,
            secondaryName: String?,
            secondaryColor: Int?,
            dateText: String?,
            venueText: String?,
            websiteText: String?,
            extraText: String?,
            headerTitle: String?,
            websiteEnabled: Boolean?,
            onDateClick: (() -> Unit)?,
            onVenueClick: (() -> Unit)?,
            onWebsiteClick: (() -> Unit)?,
            onAvatarClick: (() -> Unit)?
        ): CoupleDetailBottomSheet =
            CoupleDetailBottomSheet().apply {
                this.primaryImageUrl = primaryImageUrl
                this.primaryName = primaryName
                this.primaryColor = primaryColor
                this.secondaryImageUrl = secondaryImageUrl
                this.secondaryName = secondaryName
                this.secondaryColor = secondaryColor
                this.dateText = dateText
                this.venueText = venueText
                this.websiteText = websiteText
                this.extraText = extraText
                this.title = headerTitle
                this.websiteEnabled = websiteEnabled
                this.onDateClick = onDateClick
                this.onVenueClick = onVenueClick
                this.onWebsiteClick = onWebsiteClick
                this.onAvatarClick = onAvatarClick
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has none of the values or callbacks passed to create, so it closes.
        if (savedInstanceState != null) dismiss()
        // setStyle has to run before the dialog is built, which happens after onCreate, or the
        // theme is ignored.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            StyleResources.bottomSheetDialogTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        viewBinding = BottomSheetCoupleDetailBinding.inflate(inflater, container, false)
        return this.viewBinding!!.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment keeps no view references after its view is destroyed; a new view
        // gets a fresh binding from onCreateView.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding?.let { b -> bindContent(b, view) }
    }

    private fun bindContent(binding: BottomSheetCoupleDetailBinding, view: View) {
        // Both the collapsed and hidden callbacks dismiss, so the sheet is closed rather than left
        // collapsed or hidden.
        prepareBottomSheet(view = view, onCollapsed = { dismiss() }, onHidden = { dismiss() })

        binding.avatarRight.apply {
            // Primary goes on the right avatar and secondary on the left; the letter is the name's
            // first character as given, e.g. "zed" gives "z", and a null or empty name gives null.
            letter = primaryName?.takeIf { it.isNotEmpty() }?.first()?.toString()
            imageUrl = primaryImageUrl
            color = primaryColor?.let { ColorStateList.valueOf(it) }
        }

        binding.avatarLeft.apply {
            letter = secondaryName?.takeIf { it.isNotEmpty() }?.first()?.toString()
            imageUrl = secondaryImageUrl
            color = secondaryColor?.let { ColorStateList.valueOf(it) }
            // Neither letter nor image: show a clickable placeholder instead
            if (letter.isNullOrEmpty() && imageUrl.isNullOrEmpty()) {
                icon = ContextCompat.getDrawable(context, DrawableResources.avatarPlaceholderIcon)
                // Overrides the secondaryColor tint set a few lines above.
                color = ColorStateList.valueOf(getColor(ColorResources.avatarPlaceholderColor))
                setOnClickListener {
                    dismiss()
                    onAvatarClick?.invoke()
                }
            }
        }

        binding.title.text = title

        binding.subtitle.bindDateView()

        binding.valueText.bindVenueView()

        binding.captionText.bindWebsiteView()

        // Runs the same dismiss-then-onAvatarClick path as the placeholder avatar.
        binding.actionButton.setSafeOnClickListener {
            dismiss()
            onAvatarClick?.invoke()
        }
    }

    /**
     * A non-empty dateText is shown as plain text and gets no listener here; null or "" shows the
     * empty-date string styled as an action that dismisses and calls onDateClick.
     */
    private fun TextView.bindDateView() {
        if (dateText.isNullOrEmpty().not()) {
            text = dateText
            // The appearance is applied first because it sets color and size itself; the explicit
            // color, typeface and size after it then take precedence.
            TextViewCompat.setTextAppearance(this, StyleResources.dateTextAppearance)
            setTextColor(getColor(ColorResources.dateTextColor))
            typeface = Typeface.DEFAULT
            // A float textSize is in scale-independent pixels, so this is 14sp.
            textSize = 14f
        } else {
            text = context.getString(HomeResources.dateEmptyText)
            TextViewCompat.setTextAppearance(this, StyleResources.actionTextAppearance)
            setTextColor(getColor(ColorResources.actionTextColor))
            setOnClickListener {
                dismiss()
                onDateClick?.invoke()
            }
        }
    }

    private fun TextView.bindVenueView() {
        // Same split as the date line, except the filled state gets a venue icon instead of a
        // fixed text size.
        if (venueText.isNullOrEmpty().not()) {
            text = venueText
            TextViewCompat.setTextAppearance(this, StyleResources.venueTextAppearance)
            setTextColor(getColor(ColorResources.venueTextColor))
            typeface = Typeface.DEFAULT
            setIconDrawable(DrawableResources.venueIcon)
        } else {
            text = context.getString(HomeResources.venueEmptyText)
            TextViewCompat.setTextAppearance(this, StyleResources.actionTextAppearance)
            setTextColor(getColor(ColorResources.actionTextColor))
            setOnClickListener {
                dismiss()
                onVenueClick?.invoke()
            }
        }
    }

    private fun TextView.bindWebsiteView() {
        // Unlike date and venue, this line is action-styled and clickable whatever text it ends up
        // with.
        TextViewCompat.setTextAppearance(this, StyleResources.actionTextAppearance)
        setTextColor(getColor(ColorResources.actionTextColor))
        // With websiteEnabled true and websiteText "x" the line reads "x"; true with null text, or
        // false or null with any text, shows the fallback string, fetched by the fragment's
        // getString since TextView has none.
        text = websiteText.takeIf { websiteEnabled == true }
            ?: getString(HomeResources.websiteEmptyText)
        setOnClickListener {
            dismiss()
            onWebsiteClick?.invoke()
        }
    }

    private fun TextView.setIconDrawable(@DrawableRes iconRes: Int) {
        // A null drawable skips setBounds and clears the left compound drawable.
        val drawable = ContextCompat.getDrawable(context, iconRes)
        // setCompoundDrawables draws a drawable at its own bounds, so without these the icon would
        // have zero size; here it is 24dp square.
        drawable?.setBounds(0, 0, dpToPx(24), dpToPx(24))
        setCompoundDrawables(drawable, null, null, null)
        compoundDrawablePadding = dpToPx(12)
    }
}
