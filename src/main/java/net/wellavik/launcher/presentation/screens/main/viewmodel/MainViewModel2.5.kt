package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import mx.com.wellavik.launcher.R
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.framework.network.WebViewLoader
import net.wellavik.launcher.commons.data.utils.DataHelper
import net.wellavik.launcher.commons.domain.managers.SessionManager
import net.wellavik.launcher.commons.legacycode.data.utils.UserManager
import net.wellavik.launcher.commons.utils.DomainManager
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.domain.usecases.GetMainTabsUseCase
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.core.Screen
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.launcher.presentation.core.navigation.Navigator
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedActivity
import net.wellavik.launcher.tracking.deeplinktracker.DeepLinkTracker
import net.wellavik.launcher.tracking.model.OriginZone
import net.wellavik.launcher.utils.ContactsManager
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.NotificationHelper
import net.wellavik.launcher.utils.PlainDownloadRequest
import net.wellavik.launcher.utils.RedirectResolver
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.sendIntentUrl
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.lib_design_system.extension.loadTabIcon
import net.wellavik.core_navigation.navigation_structure.interfaces.FragmentScreen
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.core_surveys.managers.SurveyManager
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.InboxConversationFragment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.InboxHomeFragment
import net.wellavik.planner.features.reviews.viewmodel.ReviewsViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.ManageTaskDialog
import net.wellavik.launcher.presentation.screens.webview.WebViewState
import net.wellavik.planner.lib.legacy.LegacyFeatureFlag
import net.wellavik.libraries.base.interfaces.JsonConverter
import org.koin.core.KoinComponent
import timber.log.Timber
import java.io.File
import java.net.URL

class MainViewModel : ViewModel(), MainViewModelContract, RxSubscriber, WebViewState, LegacyFeatureFlag, WebViewLoader, KoinComponent, JsonConverter {
    private var hasPendingRefresh = false
    private var lastScrollOffset = 0.0f
    private var contentType: String? = null

    override fun setToolbarOffset(offset: Float) {
        lastScrollOffset = offset
    }

    override fun getToolbarOffset(): Float {
        return lastScrollOffset
    }

    override fun getTabCount(): Int {
        return deepScreenIndex
    }

    override fun openChatWith(url: String?, type: String) {
        // A fresh request replaces navigationState before the download starts, so the result
        // handler receives this request.
        navigationState = PlainDownloadRequest()

        contentType = type

        val disposable = downloadHelper.downloadImageFromUrl(url)
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ file ->
                    handleFileDownloadFrom(file, navigationState)
                }, {
                    onSubscribeError(it)
                })
        // Tracked in disposables so all running subscriptions can be disposed together.
        disposable.addTo(disposables)
    }

    /**
     * Index value related to the current tab being displayed
     */
    private var deepScreenIndex = 0

    override lateinit var mView: MainView

    lateinit var appConfig: FeatureFlags

    private lateinit var chatManager: ChatView


    lateinit var downloadHelper: DownloadHelper


    lateinit var contactsManager: ContactsManager

    lateinit var navigator: Navigator

    lateinit var deepNavigationController: PlannerDeepNavigation

    lateinit var deepLinkTracker: DeepLinkTracker
    lateinit var stringsProvider: RedirectResolver


    lateinit var reviewsViewModel: ReviewsViewModel


    lateinit var surveyManager: SurveyManager

    lateinit var domainUseCase: GetMainTabsUseCase

    lateinit var environmentProvider: EnvironmentProvider

    lateinit var userManager: UserManager

    private lateinit var sessionManager: SessionManager

    private lateinit var domainManager: DomainManager


    private lateinit var urlBuilder: WebUtils


    lateinit var dataHelper: DataHelper

    override fun showManageTask() {
        // The dialog needs a fragment manager, so nothing is shown unless the top screen of the
        // current tab is a FragmentScreen.
        val screen = deepNavigationController.getTopScreenInTab(deepNavigationController.getCurrentTab()) as? FragmentScreen
        if (screen != null) {
            val dialog = ManageTaskDialog()
            dialog.setListener(ManageTaskListener(screen))
            dialog.show(screen.getScreenFragmentManager(), ManageTaskDialog::class.java.simpleName)
        }
    }

    fun trackReferrer(origin: String?, bundle: Bundle?) {
        if (bundle != null) {
            try {
                // Referrer that opened the app, if the launching intent carried one
                val uri = bundle.get("android.intent.extra.REFERRER") as Uri?
                if (uri != null) {
                    // Origin and referrer are set only when a referrer is present, so the origin
                    // alone is never recorded.
                    deepLinkTracker.setOrigin(origin)
                    deepLinkTracker.setReferrer(uri.toString())
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun refreshTab(position: Int) {
        val rootScreen = deepNavigationController.rootScreens[position] as? WebScreenView

        rootScreen?.let {
            val webScreen = it

            webScreen.webView?.let {
                var syncUserUrl: String? = ""
                val url = cleanUrl(webScreen)
                // "about:blank" is handled like a missing URL and falls through to the
                // initial-load branch.
                if (url != null && url != "about:blank") {
                    if (isHomeFragment(navigationStructure) && (navigationStructure as? Screen)?.webViewModel != null && webScreen.webViewModel?.currentUrl != null && url == webScreen.webViewModel?.currentUrl) {
                        val communityTabIndex = findCommunityTabIndex()
                        // Only the first tab and the community tab re-attach the WebView with the
                        // session. Every other tab just reloads through the chat manager.
                        if (position == 0 || position == communityTabIndex) {
                            Timber.tag("LauncherUsersAndroid").a("2 - UpdateRefresh - Second loading for Community or first Tab")
                            if (webScreen.webView != null) {
                                // If the WebView is null, syncUserUrl stays an empty string.
                                syncUserUrl = webScreen.webView?.url
                            }
                            attachWebViewWithSession(webScreen.webView, url, syncUserUrl, userManager, sessionManager, domainManager, dataHelper)
                        } else {
                            Timber.tag("LauncherUsersAndroid").a("3 - UpdateRefresh - Second loading for Vendors and Inspiration")

                            chatManager.reloadChat(webScreen)
                        }
                    } else {
                        Timber.tag("LauncherUsersAndroid").a("4 - UpdateRefresh - Else")

                        chatManager.reloadChat(webScreen)
                    }

                } else {
                    if (navigationStructure is Screen && (navigationStructure as? Screen)?.webViewModel != null) {
                        // Skips the reload while a deep link for this position is loading, so the
                        // initial URL does not replace the deep-linked page.
                        if (!deepLinkTracker.matchesTrackingId(position)) {
                            webScreen.webViewModel?.let {
                                it.reloadPage()
                            }
                        } else {
                            Timber.tag("LauncherUsersAndroid").a("Not loading initial URL because deep link is loading")
                        }

                        Timber.tag("LauncherUsersAndroid").a("1 - UpdateRefresh - Initial load for all sections")
                    }

                }
            }
        }
    }

    override fun showOfflineBanner() {
        val disposable = downloadHelper.downloadImage()
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ file ->
                    handleDownloadFileResult(file, downloadType, navigationState)
                }, {
                    reportLoadError(it)
                })
        disposable.addTo(disposables)
    }

    override fun resetTabs() {
        (deepNavigationController.rootScreens).forEach {
            // The current navigation structure is skipped, and only the other root screens are
            // reset.
            if (it != navigationStructure && hasWebContentFragment(navigationStructure)) {
                ((it as Screen).webViewModel)?.let {
                    it.onPageStarted2()
                }
            }
        }
    }

    fun handleDownloadError2(error: Throwable?) {
        if (error is DownloadHelper.PermissionException) {
            // The request code lets the permission result tell this request apart from the ones
            // using codes 3 and 0.
            ActivityCompat.requestPermissions(mView.activityRef,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 5)
        } else {
            Toast.makeText(mView.activityRef, context.getString(R.string.onboarding_error_default), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Allows comparison of url paths only.
     */
    fun samePath(firstUrl: String?, secondUrl: String?): Boolean {
        var result = false
        if (!TextUtils.isEmpty(firstUrl) && !TextUtils.isEmpty(secondUrl)) {
            val uri1 = Uri.parse(firstUrl)
            val uri2 = Uri.parse(secondUrl)
            // Only the encoded path is compared, so URLs that differ only in host, scheme or query
            // count as the same. An empty input or an empty path always gives false.
            result = if (uri1 == null || uri2 == null || TextUtils.isEmpty(uri1.encodedPath) || TextUtils.isEmpty(uri2.encodedPath)) {
                false
            } else {
                TextUtils.equals(uri1.encodedPath, uri2.encodedPath)
            }
        }
        return result
    }

    override fun attachContext(context: Context) {
        // With the permission already granted, the empty state shows at once. Otherwise the
        // permission is requested first.
        if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mView.showEmptyState2()
        } else {
            ActivityCompat.requestPermissions(mView.activityRef,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 3)
        }
    }

    override fun openVendors(query: Map<String, Any>, groupId: String?, city: Provider.City?) {
        when {
            appConfig.isBasicCatalogEnabled() -> {
                // The basic catalog takes precedence over the spotlights catalog. If neither is
                // enabled, nothing opens. Query values must be strings, or the casts throw.
                FiltersActivity.start(mView.activityRef, query["id_grupo"] as String?, query["id_sector"] as String?, groupId, false)
            }
            appConfig.isSpotlightsCatalogEnabled() -> {
                // When city is null, ProvidersCity is built with every field null.
                FiltersExpandedActivity.start(mView.activityRef, query, searchParams, false, ProvidersCity(city?.home, city?.townId, city?.townName, city?.regionId, city?.regionName, city?.geozoneId, city?.geozoneName, city?.geoPreferencesId, city?.resultType, city?.nearToMe, city?.removeFilters, city?.clickable))
            }
        }
    }

    override fun updateBadge(visible: Boolean, iconUrl: String?, color: Int) {
        // The badge shows only when it is requested and an icon URL is present.
        getMainState().getBadgeVisibility().value = visible && !TextUtils.isEmpty(iconUrl)
        // The badge icon always goes on the first tab.
        val tab: TabLayout.Tab? = mView.getTabLayout().getTabAt(0)
        if (visible) {
            tab?.loadTabIcon(iconUrl)
            // A colour is applied only when a planner tab exists. Hiding the badge always resets
            // the colour to 0.
            if (domainUseCase.getHasPlannerTab()) {
                setBadgeColor(color)
            }
        } else {
            tab?.loadTabIcon(null)
            setBadgeColor(0)
        }
    }

    override fun showFragmentAt(threadId: Int) {
        val fragment = InboxConversationFragment.newInstance( // threadId
                threadId, // onReadConversation

                {
                    // Pops back to the root before refreshing, so the tabs refresh without the
                    // conversation on top.
                    getPlannerDeepNavigationController().popToRoot()
                    refreshTabs()
                },  // onDeleteConversation

                {
                    refreshTabs()
                },  // onNotificationChanged

                { count ->
                    setBadgeColor(count)
                    refreshTabs()
                },  // openLink

                { url ->
                    mView.proceedTo(url)
                },  // onFragmentLoaded,

                { below ->
                    val chatVisible = getChatView().isChatVisible()
                    mView.apply {
                        // The avatar and title show only when the content is not below and the
                        // chat is visible. The bubble is always hidden.
                        this.avatarImage.visibleOrGone(!below && chatVisible)
                        this.titleView.visibleOrGone(!below && chatVisible)
                        this.bubbleView.gone()
                    }
                })
        deepNavigationController.push(fragment, tag = "inboxConversationFragment")
    }

    fun onDownloadSaved(file: File?, type: String?, request: DownloadHelper.DownloadRequest?) {
        Toast.makeText(mView.activityRef, R.string.download_completed, Toast.LENGTH_SHORT).show()
        if (request is NotificationHelper) {
            // Only the "countdown" type gets its own saved message. Every other type uses the
            // generic one.
            val message = if (TextUtils.equals(type, "countdown")) R.string.download_saved_countdown else R.string.download_saved_generic
            request.showNotification("", context.getString(message), file, null)
        }
    }

    override fun getChatView(): ChatView {
        return chatManager
    }

    override fun selectTab(position: Int) {
        val providersHub = getProvidersHub()
        deepNavigationController.replaceRoot(providersHub, position, "providersHubFragment")
    }

    override fun showInboxHome(integer: Int?) {
        val topScreen = deepNavigationController.topScreen

        when (topScreen) {
            is InboxHomeFragment -> {
                topScreen.folderId = integer
                deepNavigationController.popToRoot()
            }
            else -> {
                val inboxHome = InboxHomeFragment.newInstance(
                        userId = userManager.get().userId,
                        folderId = integer,
                        onFragmentLoaded = { below ->
                            val chatVisible = getChatView().isChatVisible()
                            mView.apply {
                                this.avatarImage.visibleOrGone(!below && chatVisible)
                                this.titleView.visibleOrGone(!below && chatVisible)
                                this.bubbleView.gone()
                            }
                        },
                        onGoClicked = { uri ->
                            onInboxLinkClicked(uri)
                        },
                        onReadClicked = { threadId ->
                            onTabSelected(threadId)
                        }
                )
                deepNavigationController.push(inboxHome, tag = inboxHome::class.simpleName)

            }
        }
    }

    fun openResolvedUrl(link: String?) {
        try {
            // URL() throws for a null or malformed link. The catch below then loads the link as
            // given.
            val url = URL(link)

            stringsProvider.resolveRedirect(url, { location ->
                if (TextUtils.equals(url.path, (location.path))) {
                    mView.loadUrl(location.toString())
                } else {
                    mView.activityRef.sendIntentUrl(location.toString())
                }
            }, {
                // If the redirect cannot be resolved, the unresolved link is loaded.
                mView.loadUrl(link)
            })
        } catch (e: Throwable) {
            mView.loadUrl(link)
        }
    }

    fun handleDeepLink(link: String?) {
        try {
            if (navigator.isGuestFlowEnabled()) {
                // The percent-encoded form is checked too, so the link is also caught when it
                // arrives nested as an encoded parameter.
                if (link?.contains(context.getString(R.string.deep_link_pattern_address_collector_list)) == true || link?.contains("tools%2Faddress-collector%2Flist") == true) {
                    val encode = urlBuilder.toUrl(environmentProvider.getWebUrl() + "/tools/address-collector/list")
                    showUrl(null, encode)
                    // Returns early so openLink does not also handle the link.
                    return
                }
            }

            // Links containing "authsolic" show the auth screen first when the user is not logged
            // in. The action carries the link.
            if (navigator.isLinkFlowEnabled() && link != null && link.contains("authsolic") && !userState.isLogged2()) {
                mView.showAuthScreen(UserStateUpdateAction(this, link), isModal = false, originZone = OriginZone.MENU)
            } else {
                openLink(link, flagRedirect = true)
            }
        } catch (e: Exception) {
            // Any failure in the checks above still opens the link.
            openLink(link, flagRedirect = true)
        }
    }

    override fun onScroll(scrollY: Int) {
        // Scroll tracking runs only while the panel is expanded or when navigation v2 is off.
        if (mView.isPanelExpanded() || !appConfig.isNavigationV2Enabled()) {
            val currentOffset = getScrollOffset()
            // Adds only the change since the last scroll event to the stored offset. For example,
            // with a stored offset of 20, a previous scrollY of 100 and a new scrollY of 130, the
            // offset becomes 50.
            setScrollFraction(currentOffset + (scrollY - this.getToolbarOffset()))
            // Must run after the delta above is computed. Recording scrollY first would make every
            // delta zero.
            setToolbarOffset(scrollY.toFloat())
            // The offset is clamped to the range 0 to 56dp in pixels, so the toolbar never moves
            // past its own height. At density 2 the upper bound is 112px.
            val maxOffset = dpToPx(56.0f)
            if (getScrollOffset() > maxOffset) {
                setScrollFraction(maxOffset)
            }
            if (getScrollOffset() < 0) {
                setScrollFraction(0.0f)
            }
            // Translation is applied only after both clamps, so an out-of-range value is never
            // drawn.
            applyTranslation(getScrollOffset())
        }
    }

    override fun showBubble() {
        val resources = mView.activityRef.resources
        // This is the same 56dp upper bound used in onScroll, computed from the display density.
        // At density 3 it is 168px, so the offset is set to its maximum.
        val offset = resources.displayMetrics.density * 56.0f
        setScrollFraction(offset)
        applyTranslation(offset)

    }

    /**
     * Imports the contacts stored on the device, asking for the contacts permission first
     * when it hasn't been granted yet.
     *
     * @param callbackId Identifier handed to the contacts manager for this request.
     * @param type       Identifies the flow that requested the contacts.
     */
    fun importContacts(callbackId: String?, type: String?) {
        // The source is stored before the permission check, so it is kept even when the permission
        // dialog is shown instead.
        contactsManager.setContactsSource(callbackId, type)
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            showLoadingDialog()
            val disposable: Disposable = contactsManager.importContacts()
                    .subscribeOn(Schedulers.a())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ contacts ->
                        handleMainTabsFrom(contacts, type)
                    }, { error ->
                        logPusherError(error)
                    })
            disposable.addTo(disposables)
        } else {
            ActivityCompat.requestPermissions(mView.activityRef,
                    arrayOf(Manifest.permission.READ_CONTACTS), 0)
        }
    }

    override fun setNotificationsCount(count: Int) {
        getMainState().getNotificationsCount().value = count
    }

    override fun showReviewsSurvey(source: String?) {
        // A pending survey takes precedence over the review prompt, and showing it clears the
        // reviews state.
        if (surveyManager.isSurveyPending()) {
            surveyManager.showSurvey()
            reviewsViewModel.clearState()
        } else if (reviewsViewModel.shouldShowReview()) {
            mView.showReviews(userManager.get())
        }
    }
}
