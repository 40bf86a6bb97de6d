/*
 * A toolbar that switches between two layouts: action buttons for logged-out users and an avatar
 * card for logged-in users. Before binding, showLoggedIn and showLoggedOut each remove all views
 * if the flag says the other layout is attached. Each then re-adds its own cached binding root if
 * that root is detached, and binds its texts and click callbacks. Both bindings are lazy and
 * inflated attached to the toolbar, so each is created at most once and only on first use.
 */
package net.wellavik.planner.multi.home.presentation.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.planner.multi.home.ColorResources
import net.wellavik.planner.multi.home.HomeAttributes
import net.wellavik.planner.multi.home.HomeResources
import net.wellavik.planner.multi.home.StyleResources
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.planner.multi.home.databinding.ActionButtonsBinding as ViewToolbarLoggedOutBinding
import net.wellavik.planner.multi.home.databinding.AvatarCardBinding as ViewToolbarLoggedInBinding

class HomeScreenToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = HomeAttributes.defaultToolbarStyle,
) : MaterialToolbar(context, attrs, defStyle) {

    // true while the logged-out views are attached, false while the logged-in ones are
    private var nonAuthShown: Boolean? = null

    private val nonAuthViewBinding: ViewToolbarLoggedOutBinding by lazy {
        ViewToolbarLoggedOutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private val authViewBinding: ViewToolbarLoggedInBinding by lazy { ViewToolbarLoggedInBinding.inflate(LayoutInflater.from(context), this, true) }

    /**
     * The title is used only when the title and both names are non-empty. Otherwise the two names
     * are joined with an ampersand, and a resource hint stands in for any empty name. For a null
     * title, firstName "Ab Cd" and secondName "", the result is "Ab & " followed by the partner
     * hint.
     */
    fun buildNameText(
        title: String?,
        firstName: String?,
        secondName: String?,
    ): CharSequence {
        val firstNameHint: String? = resources.getString(HomeResources.profileNameHintUser).takeIf { firstName.isNullOrEmpty() }

        val secondNameHint: String? = resources.getString(HomeResources.profileNameHintPartner).takeIf { secondName.isNullOrEmpty() }
        val firstNameText = firstNameHint ?: firstName?.formatName()
        val secondNameText = secondNameHint ?: secondName?.formatName()
        return if (title.isNullOrEmpty() || firstName.isNullOrEmpty() || secondName.isNullOrEmpty()) {
            "$firstNameText & $secondNameText"
        } else {
            title
        }
    }

    /**
     * Keeps the text before the first space, or the whole string if it has no space, so "Ab Cd"
     * gives "Ab".
     */
    fun String.formatName() = substringBefore(" ", this)

    fun showLoggedIn(
        title: String?,
        firstName: String?,
        secondName: String?,
        subtitle: String?,
        websiteLinkText: String,
        avatarUrl: String?,
        avatarColor: Int?,
        notificationCount: Int,
        onTitleClick: (() -> Unit)?,
        onSubTitleClick: (() -> Unit)?,
        onLinkClick: (() -> Unit)?,
        onNotificationsClick: (() -> Unit)?,
        onAvatarClick: (() -> Unit)?,
    ) {
        // The flag is null before either show call, so the first call removes nothing.
        if (nonAuthShown == true) removeAllViews()
        // A binding cached by an earlier call was removed with the other views, so it goes back.
        if (authViewBinding.rootView.parent == null) addView(authViewBinding.rootView)
        authViewBinding.apply {
            titleView.text = buildNameText(title = title, firstName = firstName, secondName = secondName)
            // Click listeners are set only for non-null callbacks, so passing null keeps whatever
            // listener an earlier call attached.
            onTitleClick?.let { whenClicked -> titleView.setOnClickListener { whenClicked() } }
            subtitleView.bindTextOrHint(subtitle)
            onSubTitleClick?.let { whenClicked -> subtitleView.setOnClickListener { whenClicked() } }
            this.linkView.text = websiteLinkText
            onLinkClick?.let { whenClicked -> linkView.setOnClickListener { whenClicked() } }
            textView.apply {
                text = notificationCount.toString()
                // The count badge is hidden for zero or negative counts.
                visibility = if (notificationCount > 0) View.VISIBLE else View.GONE
            }
            imageView.apply {
                contentDescription = if (notificationCount > 0) {
                    resources.getString(HomeResources.messagesContentDescription, notificationCount.toString())
                } else {
                    resources.getString(HomeResources.messagesContentDescription, notificationCount.toString())
                }
            }

            onNotificationsClick?.let { whenClicked -> imageView.setOnClickListener { whenClicked() } }
            this.avatarView.apply {
                // The avatar letter is the first character of firstName, or null when firstName is
                // null or empty.
                letter = firstName?.takeIf { it.isNotEmpty() }?.first()?.toString()
                imageUrl = avatarUrl
                color = avatarColor?.let { ColorStateList.valueOf(it) }
            }

            onAvatarClick?.let { whenClicked -> avatarView.setOnClickListener { whenClicked() } }

            nonAuthShown = false
        }
    }

    /**
     * Non-empty text gets the value appearance and color, the default typeface and a 14sp size.
     * Null or empty text shows the hint string with the hint appearance and color.
     */
    fun TextView.bindTextOrHint(text: String?) {
        if (!text.isNullOrEmpty()) {
            this.text = text
            TextViewCompat.setTextAppearance(this, StyleResources.valueTextAppearance)
            setTextColor(ContextCompat.getColor(context, ColorResources.valueTextColor))
            typeface = Typeface.DEFAULT
            textSize = 14f
        } else {
            this.text = context.getString(HomeResources.textHint)
            TextViewCompat.setTextAppearance(this, StyleResources.hintTextAppearance)
            setTextColor(ContextCompat.getColor(context, ColorResources.hintTextColor))
        }
    }

    fun showLoggedOut(
        onLogInClick: () -> Unit,
        onSignUpClick: () -> Unit,
    ) {
        if (nonAuthShown == false) removeAllViews()
        if (nonAuthViewBinding.rootView.parent == null) addView(nonAuthViewBinding.rootView)
        this.nonAuthViewBinding.apply {
            // Both callbacks are non-null, so the listeners are replaced on every call.
            primaryButton.setSafeOnClickListener { onLogInClick() }
            secondaryButton.setSafeOnClickListener { onSignUpClick() }
        }

        this.nonAuthShown = true
    }
}
