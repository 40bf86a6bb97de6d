/*
 * Routes an incoming URL either to a native screen or to a web screen inside the launcher's tabs.
 * handleUrl first checks that the URL's host belongs to the supported domain. It then tests an
 * ordered chain of feature-flag and URL-pattern conditions, and the first one that holds switches
 * the tab and opens a screen. Its Boolean result tells the caller whether the URL was consumed.
 * handleDeepLink is a simpler router keyed on path patterns read from string resources. Both route
 * through the same planner navigation controller, exposed as navigationController.
 */
package net.wellavik.launcher.presentation.core.navigation

import android.net.Uri
import mx.com.wellavik.launcher.R
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.data.entities.maintab.TabRoute
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.providers.hub.HubScreen
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.launcher.utils.AuthUrlChecker
import timber.log.Timber
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern

/**
 * Receives the navigation controller, feature flags and URL checker by constructor; the checker is
 * used only for the authsolic match.
 */
class DeepLinkNavigator(
    private val plannerDeepNavigationController: PlannerDeepNavigation,
    private val flagSystemManager: FeatureFlags,
    private val ureqUtils: AuthUrlChecker
) : NavigationHandler, DeepLinkNavigatorContract {

    /**
     * Returns true only when the host matches and a branch runs to its end. It returns false for a
     * foreign host, when no branch matches, or when the authsolic parameter is missing. Branches
     * are tested top to bottom and the first true one wins, so a more-info URL opened on the home
     * tab skips the first branch and may still reach a later one.
     */
    override fun handleUrl(
        mainView: MainView,
        selectedTabIndex: Int,
        fragmentManager: Any?,
        currentUrl: URL?,
        nextURL: URL,
        supportedDomain: String,
        shouldVerifyDeepLinking: Boolean,
        isCssInjectionTaken: Boolean,
        isOnlyInit: Boolean,
        mainTabList: List<TabRoute>
    ): Boolean {

        var res = false

        // Only URLs of the supported domain are handled here
        val domain = supportedDomain.substringBefore(':')
        // substringBefore drops a port, so "a.b:8080" gives "a.b". The host then matches exactly
        // or as a subdomain such as "x.a.b", ignoring case, while "xa.b" fails because of the
        // leading dot.
        if (nextURL.host.equals(domain, ignoreCase = true)
            || nextURL.host.endsWith(".$domain", ignoreCase = true)
        ) {
            when {
                isHomeFlowEnabled() && nextURL.isMoreInfoPage()
                        && !isHomeTab(selectedTabIndex) -> {

                    mainView.activeProvidersTabAt(selectedTabIndex)

                    showWebScreen(
                        fragmentManager,
                        nextURL,
                        DeepLinkNavigator2.DeepLinkHelpers.getProvidersTabIndex(this)
                    )
                }

                isHomeFlowEnabled() && nextURL.isCategoriesMatched() -> {

                    mainView.activeProvidersTabAt(selectedTabIndex)

                    // No screen is pushed here: the back stack is cleared and, if the item now
                    // active is a WebScreenView, it is told its page is ready.
                    clearBackStack()
                    (getActiveNavigationItem() as? WebScreenView)?.onPageReady()
                }

                isHomeFlowEnabled() && nextURL.isVendorsMatched() && !nextURL.hasDestCountry() -> {

                    mainView.activeProvidersTabAt(selectedTabIndex)

                    // When the current URL matches the home tab and the stack at index 1 holds
                    // more than one screen, the top VendorsFragment is refreshed in place instead
                    // of pushing another; if the top is not a VendorsFragment, nothing happens.
                    if (currentUrl != null
                        && isHomeTabMatched(currentUrl)
                        && navigationController.getScreensAt(1).orEmpty().size > 1
                    ) {
                        (navigationController.getTopScreen() as? VendorsFragment)?.refreshPresenter()
                    } else {
                        navigateToVendorsFragment(fragmentManager, nextURL)
                    }
                }

                isHomeFlowEnabled() && nextURL.isVendorDetailMatched() -> {

                    mainView.activeProvidersTabAt(selectedTabIndex)

                    showWebScreen(fragmentManager, nextURL, DeepLinkNavigator2.DeepLinkHelpers.getProvidersTabIndex(this))
                }

                // Runs only when isNotExcludedUrl(currentUrl) is false. The stack is cleared
                // before the providers page is shown so that page is not stacked above earlier
                // screens.
                isHomeFlowVerificationEnabled() && nextURL.isHomeMatched()
                        && !isNotExcludedUrl(currentUrl) -> {

                    showNewUserVerification(mainView, nextURL, shouldVerifyDeepLinking)

                    mainView.activeHomeTabAt(selectedTabIndex)

                    clearBackStack()
                    DeepLinkNavigator2.DeepLinkHelpers.showProvidersPage(this, fragmentManager, homeTabIndex)
                }

                isChecklistFlowEnabled() && nextURL.isChecklistMatched()
                        && shouldVerifyDeepLinking -> {

                    mainView.activeHomeTabAt(selectedTabIndex)

                    // When isNotExcludedUrl is true the link opens as a web screen on the home
                    // tab; otherwise a native screen is chosen, with the add-task URL taking
                    // precedence over the general checklist screen.
                    val isExcludedUrl = isNotExcludedUrl(nextURL)

                    when {
                        isExcludedUrl -> showWebScreen(
                            fragmentManager,
                            nextURL,
                            homeTabIndex
                        )

                        !isExcludedUrl -> {
                            when {
                                nextURL.isChecklistAddNewTaskMatched() -> {
                                    navigateToChecklistAddTaskFragment(fragmentManager, nextURL)
                                }

                                else -> {
                                    navigateToChecklistFragment(fragmentManager, nextURL)
                                }
                            }

                        }
                    }
                }

                isChecklistFlowEnabled() && nextURL.isChecklistDetailMatched()
                        && shouldVerifyDeepLinking -> {

                    mainView.activeHomeTabAt(selectedTabIndex)

                    val isExcludedUrl = isNotExcludedUrl(nextURL)

                    when {
                        isExcludedUrl -> showWebScreen(
                            fragmentManager,
                            nextURL,
                            homeTabIndex
                        )

                        !isExcludedUrl -> {
                            val uri = Uri.parse(nextURL.toString())
                            // idTarea must parse as an Int: "12" opens detail 12, while a missing
                            // or non-numeric value such as "12a" falls back to the web screen.
                            uri.getQueryParameter("idTarea")?.toIntOrNull()?.let { idTask ->
                                navigateToChecklistDetailFragment(fragmentManager, nextURL, idTask)
                            } ?: run {
                                showWebScreen(
                                    fragmentManager,
                                    nextURL,
                                    homeTabIndex
                                )
                            }
                        }
                    }
                }

                isGuestFlowEnabled() && nextURL.isGuestListMatched()
                        && shouldVerifyDeepLinking -> {

                    mainView.activeHomeTabAt(selectedTabIndex)

                    // Same web-or-native split as the checklist branches, keyed on the result of
                    // isNotExcludedUrl.
                    val isExcludedUrl = isNotExcludedUrl(nextURL)

                    when {
                        isExcludedUrl -> showWebScreen(
                            fragmentManager,
                            nextURL,
                            homeTabIndex
                        )

                        !isExcludedUrl -> {
                            navigateToGuestListFragment(fragmentManager, nextURL)
                        }
                    }
                }

                isGuestFlowEnabled() && nextURL.isAddressCollectorListMatched()
                        && shouldVerifyDeepLinking -> {

                    mainView.activeHomeTabAt(selectedTabIndex)

                    // Unlike the guest-list branch, no exclusion check is made before opening the
                    // native listing.
                    navigateToAddressCollectorListingFragment(
                        fragmentManager, nextURL
                    )
                }

                isLinkFlowEnabled() && DeepLinkNavigatorContract.isFolderMatched(nextURL)
                        && shouldVerifyDeepLinking -> {

                    mainView.activeHomeTabAt(selectedTabIndex)

                    val uri = Uri.parse(nextURL.toString())
                    // folder is passed as a nullable Int, so a missing or non-numeric value
                    // reaches navigateToFolderFragment as null.
                    navigateToFolderFragment(
                        fragmentManager,
                        uri.getQueryParameter("folder")?.toIntOrNull()
                    )
                }

                isLinkFlowEnabled() && DeepLinkNavigatorContract.isAuthSolicMatched(
                    nextURL,
                    ureqUtils
                ) && shouldVerifyDeepLinking -> {

                    mainView.activeHomeTabAt(selectedTabIndex)

                    // A missing authsolic parameter makes handleUrl return false at once, after
                    // the home tab has already been activated.
                    val authSolic = Uri.parse(nextURL.toString())
                        .getQueryParameter("authsolic") ?: return false
                    // Only the text before the first "x" is parsed: "42x7" gives 42, and without
                    // an "x" the whole value is parsed.
                    navigateToOpenAuthorizedTaskFragment(
                        fragmentManager,
                        authSolic.substringBefore("x").toInt()
                    )
                }

                else -> return false
            }
            // Reached only after a branch completes, since every non-matching path has already
            // returned false.
            res = true
        }

        return res
    }

    /**
     * Returns the index of the first tab whose route matches the parsed URI, or 0 when none does,
     * including for an empty list. indexOf returns the first equal entry, so equal duplicates
     * resolve to the earliest one.
     */
    override fun findMainTabIndex(urlString: String, mainTabList: List<TabRoute>): Int {
        try {
            val incomingUri = Uri.parse(urlString)
            for (mainTab in mainTabList) {
                if (mainTab.matches(incomingUri)) {
                    return mainTabList.indexOf(mainTab)
                }
            }
        } catch (ignored: MalformedURLException) {
        }

        return 0
    }

    /**
     * Both properties fulfil members declared by the supertypes by returning the constructor
     * dependencies.
     */
    override val navigationController get() = plannerDeepNavigationController

    override val session get() = flagSystemManager

    override fun handleDeepLink(
        url: URL,
        selectedTabIndex: Int,
        fragmentManager: Any?,
        intentFlags: Int
    ) {
        // The patterns are read from string resources and compiled on every call, and each must
        // match the whole URL path, not just a prefix.
        val patternCategories = Pattern.compile(MainApplication.context.getString(R.string.deep_link_pattern_categories))
        val patternVendors = Pattern.compile(MainApplication.context.getString(R.string.deep_link_pattern_vendors))

        when {
            patternCategories.matcher(url.path).matches() -> {
                Timber.tag("DEEP_LINK").d("native-categories")
                // Screens above the root are removed first; categories are then shown only if the
                // selected tab's root is a HubScreen.
                navigationController.removeScreensAboveRoot()
                (navigationController
                    .getRootScreenAt(selectedTabIndex) as? HubScreen)
                    ?.showCategories()
            }
            patternVendors.matcher(url.path).matches() -> {
                Timber.tag("DEEP_LINK").d("native-vendors")
                navigateToVendorsFragment(fragmentManager, url)
            }
            else -> {
                // Any other path falls back to a web screen on the home tab.
                Timber.tag("DEEP_LINK").d("web-vendor-detail")
                showWebScreen(fragmentManager, url, homeTabIndex)
            }
        }
    }

    /**
     * Both supertypes declare this member, so it is overridden here and forwards to
     * DeepLinkNavigatorContract's implementation.
     */
    override fun isGuestFlowEnabled(): Boolean {
        return super<DeepLinkNavigatorContract>.isGuestFlowEnabled()
    }

    override fun isLinkFlowEnabled(): Boolean {
        return super<DeepLinkNavigatorContract>.isLinkFlowEnabled()
    }

    /**
     * Hides the splash when the link comes from the new user verification mail.
     */
    fun showNewUserVerification(
        mainView: MainView,
        nextURL: URL,
        shouldVerifyDeepLinking: Boolean
    ) {
        // Any Throwable is swallowed, so a parsing failure leaves the splash unchanged and
        // handleUrl goes on with the tab switch.
        try {
            val uri: Uri = Uri.parse(nextURL.toString())
            val mediaCampaign =
                uri.getQueryParameter("utm_campaign")

            // Both conditions must hold; a missing utm_campaign yields null and leaves the splash
            // visible.
            if (shouldVerifyDeepLinking &&
                mediaCampaign == "new_user_verification_mail") {

                mainView.hideSplash()
            }
        } catch (ignored: Throwable) {
        }
    }
}
