/*
 * A header view that shows either a login button or the signed-in user's name, role, avatar and
 * message badge. It is built from the profile_header layout, and its state comes from the mutable
 * userMenu property. Assigning userMenu does not redraw anything by itself: callers must call
 * bindUserData afterwards. That call toggles visibility, fills the texts, rewires click listeners,
 * redraws the avatar and syncs the launcher icon badge through ShortcutBadger.
 */
package net.wellavik.launcher.helpers

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.makeramen.roundedimageview.RoundedImageView
import me.leolin.shortcutbadger.ShortcutBadger
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.commons.legacycode.api.models.UserMenu
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.visibleOrGone

class UserProfileHeader(
    context: Context,
    private val updateHomeTab: (userMenu: UserMenu?) -> Unit,
    private val onMoreMenuMessagesClicked: (String?) -> Unit,
    private val onMoreMenuProfileClicked: (String?) -> Unit,
    private val onProfileLoginClicked: () -> Unit,
) : FrameLayout(context) {

    private lateinit var userProfile: LinearLayout
    private lateinit var avatarImage: RoundedImageView
    private lateinit var avatarLetter: TextView
    private lateinit var userName: TextView
    private lateinit var userRole: TextView
    private lateinit var userMessages: ImageView
    private lateinit var badgeMessages: TextView
    private lateinit var loginButton: Button
    /**
     * Starts as null, so the first binding in init always shows the logged-out state.
     */
    var userMenu: UserMenu? = null

    init {
        inflateLayout()
    }

    /**
     * findViews must run before applyStyles and bindUserData, because both touch lateinit views
     * that are only assigned there.
     */
    fun inflateLayout() {
        inflate(context, R.layout.profile_header, this)

        findViews()
        applyStyles()
        bindUserData()
    }

    fun applyStyles() {
        userName.typeface = ResourcesCompat.getFont(context, R.font.proximanovabold)
        badgeMessages.setTextColor(badgeMessages.context.color(android.R.color.white))
    }

    fun bindAvatar() {
        val avatarClickListener = OnClickListener { onMoreMenuProfileClicked(userMenu?.urlPerfil) }

        // A null listener is passed unless the user is logged in and has a profile URL, which
        // clears any listener left from an earlier binding. The listener is updated even when the
        // early return below skips the avatar.
        avatarImage.setOnClickListener(
            takeIf { userMenu?.isLogged == true && userMenu?.urlPerfil != null }
                ?.run { avatarClickListener }
        )

        // Without an avatar value the current avatar is left untouched
        val avatar = userMenu?.avatar ?: return

        // The literal text "null", in any letter case, is treated like a missing avatar.
        if (avatar.equals("null", true) || userMenu?.isLogged != true) {
            showAvatarFallback()
        } else {
            avatarImage.borderColor = Color.WHITE
            avatarImage.loadUrl(avatar)
            avatarLetter.text = ""
        }
    }

    fun findViews() {
        userProfile = findViewById(R.id.userProfile)
        avatarImage = findViewById(R.id.avatarImage)
        avatarLetter = findViewById(R.id.tvAvatarLetter)
        userName = findViewById(R.id.userName)
        userRole = findViewById(R.id.userRole)
        userMessages = findViewById(R.id.userMessages)
        badgeMessages = findViewById(R.id.badgeMessages)
        loginButton = findViewById(R.id.loginButton)

        loginButton.setOnClickListener { onProfileLoginClicked() }
    }

    /**
     * If avatarColor cannot be parsed, the exception is only printed and the previous background
     * stays. The letter is the first character of the uppercased name, so "ana" gives "A", and a
     * null name clears the letter.
     */
    fun showAvatarFallback() {
        avatarImage.borderColor = Color.TRANSPARENT
        avatarImage.setImageBitmap(null)
        userMenu?.avatarColor?.let {
            try {
                avatarImage.setBackgroundColor(Color.parseColor(it))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        avatarLetter.text = userMenu?.nombre?.uppercase()?.firstOrNull()?.toString()
    }

    fun updateBadgeCount() {
        // Only an explicit logout forces zero. A logged-in user, or a null userMenu, uses
        // numMessages and falls back to 0, so a logged-in user with 3 messages sets the icon badge
        // to 3.
        val numMessages = if (userMenu?.isLogged == false) {
            0
        } else {
            userMenu?.numMessages
        } ?: 0

        if (numMessages > 0) {
            ShortcutBadger.applyCount(context, numMessages)
        } else {
            ShortcutBadger.removeCount(context)
        }
    }

    fun bindUserData() {
        // A null userMenu counts as logged out, so the login button shows and the profile block
        // hides.
        loginButton.visibleOrGone(userMenu?.isLogged != true)
        loginButton.setText(R.string.button_title_login)
        loginButton.setTextColor(Color.WHITE)

        userProfile.visibleOrGone(userMenu?.isLogged == true)
        // The in-view badge appears only for a logged-in user with a positive count.
        badgeMessages.visibleOrGone(userMenu?.isLogged == true && (userMenu?.numMessages ?: 0) > 0)

        updateHomeTab(userMenu)

        // All three texts become null when logged out, so stale user data is wiped.
        userName.text = userMenu?.takeIf { it.isLogged }?.nombre
        userRole.text = userMenu?.takeIf { it.isLogged }?.rol
        badgeMessages.text = userMenu?.takeIf { it.isLogged }?.numMessages?.toString()

        userMessages.setOnClickListener(
            takeIf { userMenu?.isLogged == true && userMenu?.urlMessages != null }
                ?.run { OnClickListener { onMoreMenuMessagesClicked(userMenu?.urlMessages) } }
        )

        bindAvatar()
        updateBadgeCount()
    }
}
