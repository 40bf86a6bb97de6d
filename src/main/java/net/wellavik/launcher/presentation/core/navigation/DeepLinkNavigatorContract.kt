package net.wellavik.launcher.presentation.core.navigation

import java.net.URL
import net.wellavik.launcher.presentation.core.navigation.DeepLinkNavigator2.DeepLinkHelpers
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.presentation.screens.providers.ProvidersNavigation
import net.wellavik.launcher.utils.AuthUrlChecker
import net.wellavik.navigation_structure.interfaces.NavigationTarget

/**
 * The routing words DeepLinkNavigator is written in, on top of DeepLinkNavigator2's matchers and
 * helpers: which native flows are on, which kind of URL a link is, and where each kind goes. The
 * destination is the main view model (a ProvidersNavigation).
 */
interface DeepLinkNavigatorContract : DeepLinkNavigator2 {

    override val homeTabIndex: Int
        get() = DeepLinkHelpers.getHomeTabIndex(this)

    override fun isProvidersTab(tabIndex: Int) = tabIndex == DeepLinkHelpers.getProvidersTabIndex(this)

    override fun createWebViewFragmentInNativePart(destination: Any?, url: URL, tabIndex: Int, animated: Boolean, hideToolbar: Boolean) =
        DeepLinkHelpers.createWebViewFragment(this, destination, url, tabIndex, animated, hideToolbar)

    override fun showVendorsByCategoryFragment(destination: Any?, url: URL, tabIndex: Int) =
        DeepLinkHelpers.openProvidersUrl(this, destination, url, tabIndex)

    // The native flows: vendors home, home verification, checklist, guest list, inbox.
    fun isHomeFlowEnabled() = DeepLinkHelpers.isVendorsCatalogEnabled(this)
    fun isHomeFlowVerificationEnabled() = DeepLinkHelpers.isNativeHscEnabled(this)
    fun isChecklistFlowEnabled() = DeepLinkHelpers.isNativeChecklistEnabled(this)
    fun isGuestFlowEnabled() = DeepLinkHelpers.isNativeGuestlistEnabled(this)
    fun isLinkFlowEnabled() = DeepLinkHelpers.isNativeInboxEnabled(this)

    fun URL.isMoreInfoPage() = DeepLinkHelpers.isMoreInfoPage(this@DeepLinkNavigatorContract, this)
    fun URL.isCategoriesMatched() = DeepLinkHelpers.isCategoriesMatched(this@DeepLinkNavigatorContract, this)
    fun URL.isVendorsMatched() = DeepLinkHelpers.isVendorsMatched(this@DeepLinkNavigatorContract, this)
    fun URL.hasDestCountry() = DeepLinkHelpers.hasDestCountry(this@DeepLinkNavigatorContract, this)
    fun URL.isVendorDetailMatched() = DeepLinkHelpers.isVendorDetailMatched(this@DeepLinkNavigatorContract, this)
    fun URL.isHomeMatched() = DeepLinkHelpers.isHomeMatched(this@DeepLinkNavigatorContract, this)
    fun URL.isChecklistMatched() = DeepLinkHelpers.isChecklistMatched(this@DeepLinkNavigatorContract, this)
    fun URL.isChecklistAddNewTaskMatched() = DeepLinkHelpers.isChecklistAddNewTaskMatched(this@DeepLinkNavigatorContract, this)
    fun URL.isChecklistDetailMatched() = DeepLinkHelpers.isChecklistDetailMatched(this@DeepLinkNavigatorContract, this)
    fun URL.isGuestListMatched() = DeepLinkHelpers.isGuestListMatched(this@DeepLinkNavigatorContract, this)
    fun URL.isAddressCollectorListMatched() = DeepLinkHelpers.isAddressCollectorListMatched(this@DeepLinkNavigatorContract, this)

    fun isHomeTab(tabIndex: Int) = DeepLinkHelpers.isHomeTab(this, tabIndex)

    /** The current page is the vendors tab's home. */
    fun isHomeTabMatched(url: URL) = DeepLinkHelpers.isVendorsMatched(this, url)

    /** Logout and contact pages stay web pages. */
    fun isNotExcludedUrl(url: URL?) = DeepLinkHelpers.isLogoutUrl(this, url) || DeepLinkHelpers.isContactRunMatched(this, url)

    fun MainView.activeHomeTabAt(tabIndex: Int) = DeepLinkHelpers.activeHomeTabAt(this@DeepLinkNavigatorContract, this, tabIndex)

    fun MainView.activeProvidersTabAt(tabIndex: Int) = DeepLinkHelpers.activeProvidersTabAt(this@DeepLinkNavigatorContract, this, tabIndex)

    fun showWebScreen(destination: Any?, url: URL, tabIndex: Int) = createWebViewFragmentInNativePart(destination, url, tabIndex)

    fun clearBackStack() = DeepLinkHelpers.resetDeepNavigation(this)

    fun getActiveNavigationItem(): NavigationTarget? = DeepLinkHelpers.getNavigationInterface(this)

    fun navigateToVendorsFragment(destination: Any?, url: URL) = showVendorsByCategoryFragment(destination, url)

    // The checklist (its task form over it for an add-task link), a task and the guest list: the
    // main view model pushes them on the tab navigation.
    fun navigateToChecklistFragment(destination: Any?, url: URL) = (destination as? MainViewModel)?.getChecklistFragment()
    fun navigateToChecklistAddTaskFragment(destination: Any?, url: URL) =
        (destination as? MainViewModel)?.run { getChecklistFragment(); showManageTask() }
    fun navigateToChecklistDetailFragment(destination: Any?, url: URL, taskId: Int) = (destination as? MainViewModel)?.getTaskDetailFragment(taskId)
    fun navigateToGuestListFragment(destination: Any?, url: URL) = (destination as? MainViewModel)?.getGuestListFragment()
    fun navigateToAddressCollectorListingFragment(destination: Any?, url: URL) = showWebScreen(destination, url, homeTabIndex)

    /** The inbox, at the given folder. */
    fun navigateToFolderFragment(destination: Any?, folder: Int?) = (destination as? ProvidersNavigation)?.showInboxHome(folder)

    /** The conversation the user request opens. */
    fun navigateToOpenAuthorizedTaskFragment(destination: Any?, conversationId: Int) =
        (destination as? ProvidersNavigation)?.showFragmentAt(conversationId)

    companion object {
        fun isFolderMatched(url: URL) = DeepLinkNavigator2.isInboxHomeMatched(url)

        fun isAuthSolicMatched(url: URL, ureqUtils: AuthUrlChecker) = DeepLinkNavigator2.isInboxConversationMatched(url, ureqUtils)
    }
}
