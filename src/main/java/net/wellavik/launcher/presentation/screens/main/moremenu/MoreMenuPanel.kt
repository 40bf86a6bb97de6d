/*
 * Drives the slide-up "more" menu. It changes the SlidingUpPanelLayout state, fetches the user
 * menu from the web service, binds the result into an expandable list under a profile header, and
 * routes item clicks. On a successful load, loadUserMenu updates the MenuDataStore URL lists, the
 * header and the list adapter. A returned error, a null body or a request failure clears those URL
 * lists instead. Group clicks and child clicks both end in handleItemClick, which picks an action
 * from the item's type or link. shouldShowOnLoad is a one-shot flag that is set from outside and
 * used up by the next successful load.
 */
package net.wellavik.launcher.presentation.screens.main.moremenu

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ExpandableListView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import mx.com.wellavik.launcher.R
import net.wellavik.framework.network.ConnectionTypeProvider
import net.wellavik.launcher.commons.legacycode.api.models.ItemMenu
import net.wellavik.launcher.commons.legacycode.api.models.Menu
import net.wellavik.launcher.commons.legacycode.api.models.Result
import net.wellavik.launcher.commons.legacycode.api.models.UserMenu
import net.wellavik.launcher.commons.legacycode.data.utils.MenuDataStore
import net.wellavik.launcher.commons.utils.ClipboardHelper
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.helpers.UserProfileHeader
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.launcher.views.adapters.MenuExpandableAdapter
import net.wellavik.libraries.android.extensions.dpToPx
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class MoreMenuPanel(
    private val context: Context,
    private val menuItems: AnimatedExpandableListView,
    private val slidingUpPanelLayout: SlidingUpPanelLayout,
    private val systemUtils: ClipboardHelper,
    private val urlsProvider: MenuDataStore,
    private val webUtils: WebUtils,
    private val updateHomeTab: (UserMenu?) -> Unit,
    private val onMoreMenuMessagesClicked: (String?) -> Unit,
    private val onMoreMenuProfileClicked: (String?) -> Unit,
    private val onProfileLoginClicked: () -> Unit,
) : MoreMenu, ConnectionTypeProvider {

    /**
     * When true, the next successful load calls onHasToShowMenu and resets the flag. Failed loads
     * leave it set.
     */
    private var shouldShowOnLoad: Boolean = false

    /**
     * Lazy, so one shared header is built on first use by updateUserMenu, bindItemClicks or
     * loadUserMenu.
     */
    override val header: UserProfileHeader by lazy {
        UserProfileHeader(
            context,
            updateHomeTab,
            onMoreMenuMessagesClicked,
            onMoreMenuProfileClicked,
            onProfileLoginClicked,
        )
    }

    override fun setupPanelListener() {
        slidingUpPanelLayout.isTouchEnabled = true
        // Touch is switched on while the panel slides and off whenever it settles into a new
        // state. Dragging therefore stays off until the next onPanelSlide callback.
        slidingUpPanelLayout.addPanelSlideListener(object : PanelSlideListener {
            override fun onPanelSlide(view: View, slideOffset: Float) {
                slidingUpPanelLayout.isTouchEnabled = true
            }

            override fun onPanelStateChanged(panel: View, previousState: PanelState, newState: PanelState) {
                slidingUpPanelLayout.isTouchEnabled = false
            }
        })
    }

    /**
     * Sets the state only when it differs; closePanel sets COLLAPSED unconditionally.
     */
    override fun collapsePanel() {
        if (slidingUpPanelLayout.panelState != PanelState.COLLAPSED) {
            slidingUpPanelLayout.panelState = PanelState.COLLAPSED
        }
    }

    override fun getPanelState(): PanelState {
        return slidingUpPanelLayout.panelState
    }

    /**
     * Every state except COLLAPSED collapses the panel. That includes EXPANDED, ANCHORED, HIDDEN
     * and DRAGGING.
     */
    override fun togglePanel() {
        if (slidingUpPanelLayout.panelState == PanelState.COLLAPSED) {
            expandPanel()
        } else {
            collapsePanel()
        }
    }

    override fun closePanel() {
        slidingUpPanelLayout.panelState = PanelState.COLLAPSED
    }

    override fun expandPanel() {
        if (slidingUpPanelLayout.panelState != PanelState.EXPANDED) {
            slidingUpPanelLayout.panelState = PanelState.EXPANDED
        }
    }

    override fun isExpanded(): Boolean {
        return slidingUpPanelLayout.panelState == PanelState.EXPANDED
    }

    /**
     * Assigns the menu to the shared header and rebinds it, so the header shows the new user data.
     */
    override fun updateUserMenu(userMenu: UserMenu) {
        header.run {
            this.userMenu = userMenu
            bindUserData()
        }
    }

    override fun bindItemClicks(
        currentWebScreen: () -> WebScreenView?,
        onHasToOpenLink: (String) -> Unit,
        onPusherItemClicked: (avatar: String, link: String) -> Unit,
    ) {
        menuItems.run {
            // The header is added with no data object and cannot be selected.
            addHeaderView(header, null, false)
            // Both listeners are given the same callbacks and this panel's own list, so group and
            // child clicks are routed the same way.
            setOnGroupClickListener(
                GroupClickListener(
                    menuItems,
                    this@MoreMenuPanel,
                    currentWebScreen,
                    onHasToOpenLink,
                    onPusherItemClicked,
                )
            )
            setOnChildClickListener(
                ChildClickListener(
                    menuItems,
                    this@MoreMenuPanel,
                    currentWebScreen,
                    onHasToOpenLink,
                    onPusherItemClicked,
                )
            )
        }
    }

    override fun loadUserMenu(onNewUserMenu: (UserMenu?) -> Unit, onHasToShowMenu: () -> Unit) {
        // If getWebService returns null, no request is made and neither callback runs. In that
        // case the stored URL lists are not cleared either.
        webUtils.getWebService()?.menuUser(object : Callback<Result<Menu>> {
            override fun success(menuResult: Result<Menu>?, response: Response?) {
                // A body is only applied when it is non-null and has a null error. The other two
                // cases are treated like a network failure.
                if (menuResult != null) {
                    if (menuResult.error == null) {
                        urlsProvider.run {
                            updateHideBarUrls(menuResult)
                            updateStackBottomUrls(menuResult)
                        }
                        // Receives null when the result or its user is missing.
                        onNewUserMenu(menuResult.result?.user)
                        header.run {
                            userMenu = menuResult.result?.user
                            bindUserData()
                        }
                        menuItems.run {
                            // A missing menu list produces an empty adapter, which still replaces
                            // the previous one.
                            setAdapter(
                                MenuExpandableAdapter(
                                    this@MoreMenuPanel.context,
                                    menuResult.result?.menu?.toMutableList() ?: arrayListOf(),
                                )
                            )
                            // Adds bottom padding equal to calculateBarsHeight, so the last rows
                            // can scroll clear of that height.
                            setPadding(0, 0, 0, calculateBarsHeight())
                        }
                        // The flag is cleared before the callback runs, so the menu is shown once
                        // per set.
                        if (shouldShowOnLoad) {
                            shouldShowOnLoad = false
                            onHasToShowMenu()
                        }
                    } else {
                        clearOptionsMenu()
                    }
                } else {
                    clearOptionsMenu()
                }
            }

            override fun failure(error: RetrofitError?) {
                clearOptionsMenu()
            }
        })
    }

    /**
     * Negative counts are ignored. The badge only changes when the current adapter is a
     * MenuExpandableAdapter, so before the first successful load this does nothing.
     */
    override fun setNotificationCount(count: Int) {
        (if (count >= 0) menuItems else null)?.apply {
            (expandableListAdapter as? MenuExpandableAdapter)?.updateMessageBadge(count)
        }
    }

    override fun setShouldShowOnLoad(value: Boolean) {
        shouldShowOnLoad = value
    }

    /**
     * While loading, the list is drawn at half opacity and does not take input.
     */
    override fun showLoading(loading: Boolean) {
        menuItems.alpha = if (loading) 0.5f else 1f
        menuItems.isEnabled = !loading
    }

    private fun clearOptionsMenu() {
        urlsProvider.run {
            clearHideBarUrls()
            clearStackBottomUrls()
        }
    }

    /**
     * The when branches are checked in order, so a known type wins over the link. For example, a
     * "pusher" item with a link is never opened as a page. An unknown type falls through to the
     * link branch. A null item, or one with an unknown type and no link, does nothing. The
     * javascript and pusher branches collapse the panel even when isNetworkAvailable is false, but
     * they skip the action. The guest-app branches leave the panel state unchanged.
     */
    private fun handleItemClick(
        itemMenu: ItemMenu?,
        currentWebScreen: () -> WebScreenView?,
        onOpenLink: (String) -> Unit,
        onPusherItemClicked: (avatar: String, link: String) -> Unit,
    ) {
        when {
            itemMenu?.type == "javascript" -> {
                slidingUpPanelLayout.panelState = PanelState.COLLAPSED
                if (isNetworkAvailable()) currentWebScreen()?.getWebView()?.runJavascript(itemMenu.link)
            }
            itemMenu?.type == "pusher" -> {
                slidingUpPanelLayout.panelState = PanelState.COLLAPSED
                if (isNetworkAvailable()) onPusherItemClicked(itemMenu.avatar, itemMenu.link)
            }
            itemMenu?.type == "guest-app-wedshoots" -> {
                openAppOrLink("net.wellavik.android.wedshoots", itemMenu.link, onOpenLink)
            }
            itemMenu?.type == "guest-app-wwforguests" -> {
                openAppOrLink("com.weddingwire.guests", itemMenu.link, onOpenLink)
            }
            // Only the URI path is compared, so any host or query string matches as long as the
            // path is exactly /users-login.php. This branch does not collapse the panel.
            itemMenu?.link != null -> {
                // Login links start the login flow instead of opening the page
                if (Uri.parse(itemMenu.link).path == "/users-login.php") {
                    onProfileLoginClicked()
                } else {
                    slidingUpPanelLayout.panelState = PanelState.COLLAPSED
                    onOpenLink(itemMenu.link)
                }
            }
        }
    }

    // Launches the installed app, otherwise opens its web link
    private fun openAppOrLink(packageName: String, link: String, onOpenLink: (String) -> Unit) {
        // If the package is not installed, the link goes through the same onOpenLink callback that
        // ordinary links use.
        if (systemUtils.isPackageInstalled(packageName)) {
            systemUtils.launchApp(packageName)
        } else {
            onOpenLink(link)
        }
    }

    /**
     * getDimension returns pixels, and toInt truncates them, so 56.7px becomes 56. If the resource
     * lookup throws, the height falls back to 56dp converted to pixels.
     */
    private fun calculateBarsHeight(): Int {
        return try {
            context.resources.getDimension(R.dimen.bars_height).toInt()
        } catch (e: Exception) {
            dpToPx(56)
        }
    }

    /**
     * The menu parameter is the outer panel instance, and it is used to reach handleItemClick.
     */
    private inner class GroupClickListener(
        private val animatedExpandableListView: AnimatedExpandableListView,
        private val menu: MoreMenuPanel,
        private val currentWebScreen: () -> WebScreenView?,
        private val onOpenLink: (String) -> Unit,
        private val onPusherItemClicked: (avatar: String, link: String) -> Unit,
    ) : ExpandableListView.OnGroupClickListener {
        override fun onGroupClick(
            parent: ExpandableListView?,
            v: View?,
            groupPosition: Int,
            id: Long,
        ): Boolean {
            val itemMenu: ItemMenu? =
                parent?.expandableListAdapter?.getGroup(groupPosition)?.let { it as ItemMenu }

            // A group with a null or empty child list acts as a leaf item. Any other group toggles
            // between expanded and collapsed with animation.
            if (itemMenu?.childs == null || itemMenu.childs.isEmpty()) {
                menu.handleItemClick(itemMenu, currentWebScreen, onOpenLink, onPusherItemClicked)
            } else {
                if (animatedExpandableListView.isGroupExpanded(groupPosition)) {
                    animatedExpandableListView.collapseGroupWithAnimation(groupPosition)
                } else {
                    animatedExpandableListView.expandGroupWithAnimation(groupPosition)
                }
            }

            // Returning true consumes the click, so the list's own expand and collapse handling
            // does not also run.
            return true
        }
    }

    private inner class ChildClickListener(
        private val animatedExpandableListView: AnimatedExpandableListView,
        private val menu: MoreMenuPanel,
        private val currentWebScreen: () -> WebScreenView?,
        private val onOpenLink: (String) -> Unit,
        private val onPusherItemClicked: (avatar: String, link: String) -> Unit,
    ) : ExpandableListView.OnChildClickListener {
        override fun onChildClick(
            parent: ExpandableListView?,
            v: View?,
            groupPosition: Int,
            childPosition: Int,
            id: Long,
        ): Boolean {
            val itemMenu = parent?.expandableListAdapter
                ?.getChild(groupPosition, childPosition)
                ?.let { it as ItemMenu }

            itemMenu?.run {
                // The parent group is collapsed before the child's action runs. Both happen only
                // when the adapter returns a child.
                animatedExpandableListView.collapseGroupWithAnimation(groupPosition)
                menu.handleItemClick(this, currentWebScreen, onOpenLink, onPusherItemClicked)
            }

            // Returns true even when no child was found, so the click is always consumed.
            return true
        }
    }
}
