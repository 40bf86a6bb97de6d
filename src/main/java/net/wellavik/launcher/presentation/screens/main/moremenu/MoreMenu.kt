package net.wellavik.launcher.presentation.screens.main.moremenu

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import net.wellavik.launcher.commons.legacycode.api.models.UserMenu
import net.wellavik.launcher.helpers.UserProfileHeader
import net.wellavik.launcher.presentation.core.WebScreenView

/**
 * The main screen's sliding "more" panel: its state, the user header and the menu loaded from the
 * menu web service.
 */
interface MoreMenu {
    val header: UserProfileHeader

    fun setupPanelListener()

    fun collapsePanel()

    fun getPanelState(): PanelState

    fun togglePanel()

    fun closePanel()

    fun expandPanel()

    fun isExpanded(): Boolean

    /** The chat bubble waits while the panel is open. */
    fun isPanelEnabled() = isExpanded()

    fun updateUserMenu(userMenu: UserMenu)

    fun bindItemClicks(
        currentWebScreen: () -> WebScreenView?,
        onHasToOpenLink: (String) -> Unit,
        onPusherItemClicked: (avatar: String, link: String) -> Unit,
    )

    fun loadUserMenu(onNewUserMenu: (UserMenu?) -> Unit, onHasToShowMenu: () -> Unit)

    fun setNotificationCount(count: Int)

    fun setShouldShowOnLoad(value: Boolean)

    /** The menu is dimmed and takes no taps while the user menu loads. */
    fun showLoading(loading: Boolean)
}
