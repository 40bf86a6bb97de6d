package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.app.ProgressDialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.f0
import com.google.firebase.analytics.FirebaseAnalytics
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import io.reactivex.Observable
import io.reactivex.Scheduler
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.core.core_domain_linkslayer.usecases.LinksLayerUseCase
import net.wellavik.core_navigation.navigation_structure.interfaces.NativeScreen
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.framework.network.NetworkListener
import net.wellavik.launcher.commons.data.utils.DataHelper
import net.wellavik.launcher.commons.domain.managers.DomainManager
import net.wellavik.launcher.commons.legacycode.data.utils.SessionManager
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatManager
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookiesManager
import net.wellavik.launcher.commons.utils.AppConfig
import net.wellavik.launcher.commons.utils.CommonUtils
import net.wellavik.launcher.data.entities.maintab.ContentTab
import net.wellavik.launcher.data.entities.maintab.MainTab
import net.wellavik.launcher.data.entities.maintab.MoreMenuTab
import net.wellavik.launcher.data.entities.maintab.NoContentTab
import net.wellavik.launcher.data.entities.maintab.WebViewTab
import net.wellavik.launcher.data.entities.maintab.no_content.NoContentState
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.core.MessagingScreen
import net.wellavik.launcher.presentation.core.WebViewHost
import net.wellavik.launcher.presentation.screens.webview.WebViewScreen
import net.wellavik.launcher.presentation.core.navigation.TabNavigator
import net.wellavik.launcher.presentation.screens.main.moremenu.MoreMenuManager
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment
import net.wellavik.launcher.presentation.screens.webview.WebViewListener
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.JavascriptInterfaceManager
import net.wellavik.launcher.tracking.utils.TrackingManager
import net.wellavik.launcher.utils.UrlBuilder
import net.wellavik.launcher.views.adapters.MenuAdapter
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.interfaces.ViewStateOwner
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookLoginManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleLoginManager
import net.wellavik.libs.lib_preferences.usecases.userinfo.auth.saveauth.SaveAuthUseCase
import net.wellavik.libs.lib_preferences.usecases.userinfo.backgroundphoto.savebackgroundphoto.SaveBackgroundPhotoUseCase
import net.wellavik.libs.lib_preferences.usecases.userinfo.weddingdate.saveweddingdate.SaveWeddingDateUseCase
import net.wellavik.libs.lib_pusher.exception.PusherSubscriptionException
import net.wellavik.libs.lib_pusher.model.PusherSubscriptionEvent
import net.wellavik.libs.lib_pusher.model.PusherSubscriptionEventChat
import net.wellavik.libs.lib_pusher.model.PusherSubscriptionEventLead
import net.wellavik.navigation_structure.interfaces.RootNode
import net.wellavik.notifications.model.NotificationType
import net.wellavik.planner.android.managers.rxdisposable.RxDisposableManager
import net.wellavik.planner.android.managers.rxdisposable.RxDisposableManagerImpl
import net.wellavik.planner.lib.legacy.LegacyFeatureFlag
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

class MainViewModel2 : ViewModel(), MainViewModelContract, RxDisposableManager,
  WebViewListener, LegacyFeatureFlag, NetworkListener, KoinComponent, ViewStateOwner {

  var slideOffset = 0f
  var isReloadPending = false
  var noContentState: NoContentState? = null
  var isUserMenuLoading = false
  var appLoginReady = false
  var currentTabIndex = 0
  var pendingUrl: Pair<String, Boolean>? = null
  var isOnHold = false

  private val disposables = RxDisposableManagerImpl()
  private val moreMenu: MoreMenuManager by inject()
  private val tracker: TrackingManager by inject()
  private val navigator: TabNavigator by inject()
  private val deepNavigationController: PlannerDeepNavigation by inject()
  private val environmentProvider: EnvironmentProvider by inject()
  private val sessionManager: SessionManager by inject()
  private val appConfig: AppConfig by inject()
  private val domainManager: DomainManager by inject()
  private val cookieManager: CookiesManager by inject()
  private val urlBuilder: UrlBuilder by inject()
  private val commonUtils: CommonUtils by inject()
  private val dataHelper: DataHelper by inject()
  private val lazyInstance: Lazy<f0<ViewState>> = inject()
  /**
   * LazyThreadSafetyMode.NONE takes no lock, so these values should first be read from a single
   * thread. A second thread could otherwise create a second instance.
   */
  private val authSubject: Lazy<io.reactivex.subjects.b<Triple<Boolean, AuthJsGatewayData, String>>> =
    lazy(LazyThreadSafetyMode.NONE) {
      io.reactivex.subjects.b.e()
    }

  private val chatManagerLazy: Lazy<ChatManager> = lazy(
    LazyThreadSafetyMode.NONE
  ) { get<ChatManager>() }
  private val lazyRepository: Lazy<LinksLayerUseCase> = inject()
  private val lazyUserRepository: Lazy<SaveAuthUseCase> = inject()
  private val lazyTabsRepository: Lazy<SaveWeddingDateUseCase> = inject()
  private val lazyTracker: Lazy<SaveBackgroundPhotoUseCase> = inject()
  private val facebookManager: Lazy<FacebookLoginManager> = lazy(
    LazyThreadSafetyMode.NONE
  ) { get<FacebookLoginManager>() }
  private val googleManager: Lazy<GoogleLoginManager> = lazy(
    LazyThreadSafetyMode.NONE
  ) { get<GoogleLoginManager>() }

  private val lazyPusher: Lazy<List<MainTab>> = inject()
  private val primaryTabIndex: Lazy<Int> = inject()
  private val secondaryTabIndex: Lazy<Int> = inject()
  private val progressDialog: Lazy<ProgressDialog> =
    lazy(LazyThreadSafetyMode.NONE) { get<ProgressDialog>() }

  fun showMoreMenu() {
    chatController().hide()
    prepareMoreMenu()

    // The panel is only expanded when the menu has items to show.
    mView.slidingPanel.panelState =
      if (mView.slidingPanel.panelState ==
        SlidingUpPanelLayout.PanelState.COLLAPSED &&
        mView.menuItems.expandableListAdapter != null &&
        mView.menuItems.expandableListAdapter.groupCount != 0
      ) {
        SlidingUpPanelLayout.PanelState.EXPANDED
      } else {
        SlidingUpPanelLayout.PanelState.COLLAPSED
      }

    // Content padding is removed whenever the panel ends collapsed, including when there were no
    // menu items.
    if (mView.slidingPanel.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
      mView.contentView.setPadding(0, 0, 0, 0)
    }

    val expandableListView = mView.menuItems

    if (expandableListView.expandableListAdapter != null) {
      (expandableListView.expandableListAdapter as MenuAdapter).setCurrentUrl(
        currentUrl()
      )
      (expandableListView.expandableListAdapter as MenuAdapter)
        .notifyDataSetChanged()
    }

    updateNoContentState(NoContentState.MoreMenu)

    // The user menu is requested only while none is loaded. The spinner is shown only when no load
    // is already marked in progress.
    if (moreMenuManager().menuData().userMenu == null) {
      requestUserMenu()

      if (!isUserMenuLoading) moreMenuManager().showLoading(true)
    }
  }

  override fun syncCurrentWebView() {
    // Syncing applies only to a web node that is a WebViewScreen and whose screen type is not 2.
    if (!isWebNode(currentNode()) || screenType(currentNode() as WebViewHost) == 2 || currentNode() !is WebViewScreen) return

    val fragment = currentNode() as? WebViewScreen

    // currentUrl falls back to "" when there is no web view or url, while the raw url is passed as
    // it is, possibly null.
    val currentUrl = fragment?.webView()?.url ?: ""

    val webView = fragment?.webView()

    syncWebViewSession(
      webView,
      fragment?.webView()?.url,
      currentUrl,
      sessionManager,
      domainManager,
      commonUtils,
      dataHelper
    )
  }

  override fun moreMenuManager(): MoreMenuManager = moreMenu

  override fun updateHoldState(hold: Boolean) {
    isOnHold = hold
  }

  fun manageOnNoContentTabSelected(tab: NoContentTab) {
    updateNoContentState(NoContentState.EmptyTab)
    if (!appConfig.isNativeTabsEnabled()) {
      // Without native tabs, selection goes back to the last tab with content, so the empty tab
      // never stays selected.
      mView.tabLayout.selectTab(mView.tabLayout.getTabAt(lastTabWithContent()))
    }
    tab.trackingName()?.let { tracker.trackScreen(it) }
    mView.showNoContentTab()
  }

  fun manageOnSameTabSelected(index: Int) {
    val tab = tabs()[index]
    if (tab is ContentTab) {
      tab.trackingName()?.let { tracker.trackScreen(it) }
      if (appConfig.isNativeTabsEnabled()) {
        navigator.navigateToTab(
          mView,
          index,
          this,
          urlBuilder.buildUrl(tab.url().toString()),
          urlBuilder.buildUrl(tab.url().toString()),
          environmentProvider.baseUrl(),
          userState().isLoggedIn(),
          deepNavigationController.currentNode() is RootNode,
          false,
          tabs()
        )
      } else {
        if (tab is WebViewTab) {
          val screen = currentWebViewScreen()
          if (screen != null) {
            if (screen.webView() != null) {
              screen.webView()?.scrollTo(0, 0)
            }
            screen.onReselected()
          }
        }
        // Without native tabs, a reselected content tab scrolls its web view to the top, then
        // flags the reselection and pops back to the root.
        sharedViewModel().tabReselected().value = true
        deepNavigationController.popToRoot()
      }
    } else if (tab is NoContentTab) {
      manageOnNoContentTabSelected(tab)
    } else if (tab is MoreMenuTab) {
      chatController().hide()
      moreMenuManager().onTabReselected()
    }

    // Each reselection is logged with its index as a string.
    val bundle = Bundle()
    bundle.putString("tab", index.toString())
    FirebaseAnalytics.getInstance(context()).logEvent("manageOnSameTabSelected", bundle)

    // The tab is captured at call time, so after 100 ms a reselected more-menu tab returns
    // selection to the last tab with content.
    Handler().postDelayed({
      if (tab is MoreMenuTab) {
        timber.log.a.g("LauncherUsersAndroid")
          .a("Reselecting MoreMenu tab. Moving to lastTabWithContent tab: " + lastTabWithContent())
        mView.tabLayout.selectTab(mView.tabLayout.getTabAt(lastTabWithContent()))
      }
    }, 100L)
  }

  override fun setEdgeInsets(
    first: String?, second: String?
  ) {
    // Matching is case-insensitive and yields the lower-case form, so "TOP" becomes "top". Any
    // other value, or null, becomes null.
    val firstInset: String? =
      when {
        "top".equals(first, true) -> "top"
        "bottom".equals(first, true) -> "bottom"
        "both".equals(first, true) -> "both"
        "none".equals(first, true) -> "none"

        else -> null
      }

    val secondInset: String? =
      when {
        "top".equals(second, true) -> "top"
        "bottom".equals(second, true) -> "bottom"
        "both".equals(second, true) -> "both"
        "none".equals(second, true) -> "none"

        else -> null
      }

    // Only known values are forwarded, on the UI thread, to the current web view.
    if (firstInset != null && secondInset != null) {
      mView.activity.runOnUiThread {
        if (isWebContentNode(currentNode()) &&
          (currentNode() as? WebViewHost)?.webViewModel() != null
        ) {
          (currentNode() as? WebViewHost)?.webViewModel()
            ?.setEdgeInsets(firstInset, secondInset)
        }
      }
    }
  }

  override fun isUserMenuAvailable(): Boolean {
    // Requires the feature flag, a logged-in user and a complete profile.
    return appConfig.isUserMenuEnabled() && userState().isLoggedIn() && userState().isComplete()
  }

  fun javascriptInterfaceManager(): JavascriptInterfaceManager? {
    var javascript: JavascriptInterfaceManager? = null
    // Returns null unless the current node hosts a web view and the web view is ready.
    if (currentNode() is WebViewHost && isWebViewReady()) {
      val fragment = currentNode() as? WebViewHost
      if (fragment != null) {
        javascript = fragment.webViewModel()?.javascriptInterfaceManager()
      }
    }

    return javascript
  }

  fun manageOnTabSelected(index: Int) {
    currentTabIndex = index
    chatController().hideDelayed(750)
    if (appConfig.isNativeTabsEnabled()) {
      showTab(index)
    } else if (currentNoContentState() != NoContentState.EmptyTab) {
      showTab(index)
    } else {
      updateNoContentState(null)
    }
    // The header is shown only on the first tab; every other index hides it.
    if (index == 0) {
      mView.showHeader()
    } else {
      mView.header.visibility = View.GONE
    }
    val bundle = Bundle()
    bundle.putString("currentTab", deepNavigationController.currentTab().toString())
    bundle.putString("nextTab", index.toString())
    FirebaseAnalytics.getInstance(context()).logEvent("manageOnTabSelected", bundle)
  }

  override fun subscribeScheduler(): Scheduler = disposables.subscribeScheduler()

  override fun onNetworkReconnected() {

  }

  fun linksLayerUseCase(): LinksLayerUseCase =
    lazyRepository.value

  override fun compositeDisposable(): io.reactivex.disposables.b = disposables.compositeDisposable()

  fun primaryTab(): Int? =
    primaryTabIndex.value

  fun authResultSubject(): io.reactivex.subjects.b<Triple<Boolean, AuthJsGatewayData, String>> =
    authSubject.value

  fun loadingDialog(): ProgressDialog =
    progressDialog.value

  fun saveAuthUseCase(): SaveAuthUseCase =
    lazyUserRepository.value

  fun saveBackgroundPhotoUseCase(): SaveBackgroundPhotoUseCase =
    lazyTracker.value

  fun saveWeddingDateUseCase(): SaveWeddingDateUseCase =
    lazyTabsRepository.value

  override fun disposeAll() = disposables.disposeAll()

  override fun observeScheduler(): Scheduler = disposables.observeScheduler()

  override fun viewState(): f0<ViewState> =
    lazyInstance.value

  override fun <T> subscribe(
    observable: Observable<T>,
    observeScheduler: Scheduler,
    subscribeScheduler: Scheduler?,
    action: (T) -> Unit
  ) = disposables.subscribe(observable, observeScheduler, subscribeScheduler, action)

  override fun tabs(): List<MainTab> = lazyPusher.value

  fun chatManager(): ChatManager =
    chatManagerLazy.value

  fun facebookLoginManager(): FacebookLoginManager =
    facebookManager.value

  override fun secondaryTab(): Int? = secondaryTabIndex.value

  fun googleLoginManager(): GoogleLoginManager =
    googleManager.value

  inner class PusherEventObserver : io.reactivex.observers.a<PusherSubscriptionEvent>() {

    override fun e(
      pusherSubscriptionEvent: PusherSubscriptionEvent
    ) {
      when (pusherSubscriptionEvent) {
        is PusherSubscriptionEventLead -> {
          handleLeadEvent(pusherSubscriptionEvent)
        }

        is PusherSubscriptionEventChat -> {
          handleChatEvent(pusherSubscriptionEvent)
        }
      }
    }

    override fun a(
      e: Throwable
    ) {
      if (e is PusherSubscriptionException) {
        // Only PusherSubscriptionException is retried; the count grows on each retry, and once it
        // exceeds 3 the error is only logged. Other errors are ignored here.
        if (pusherRetryCount <= 3) {
          timber.log.a.g("PUSHER_USERS").a(
            "SUBSCRIBING -> There was an error. Retrying subscription %d", pusherRetryCount
          )

          pusherRetryCount++

          Thread {
            try {
              Thread.sleep(2000)

              this@MainViewModel2.subscribeToPusher(e.message)

            } catch (e: Throwable) {
              e.printStackTrace()
            }
          }.start()
        } else {
          timber.log.a.g("PUSHER_USERS")
            .a("SUBSCRIBING -> Unrecoverable error. Reached maximum retries!")
        }
      }
    }

    override fun b() {

    }

    fun handleLeadEvent(
      event: PusherSubscriptionEvent
    ) {
      updateLeadInTabs(
        (event as PusherSubscriptionEventLead).lead().id(),
        event.lead().status()
      )

      updateLeadInMoreMenu(
        event.lead().id(),
        event.lead().status()
      )

      updateLeadInChat(
        event.lead().id(),
        event.lead().status()
      )

      if (inboxFeatureUseCase.isEnabled()) {
        updateLeadInInbox(
          event.lead().id(),
          event.lead().status()
        )
      }

      val data = event.lead()
      val title = data.title()
      val body = data.body()
      val url = data.url()

      // Lead events with type "leadRead" or "newLead" skip the banner when it matches the current
      // page. Any other lead event always goes to showLeadNotification.
      if (isLeadEvent(event)) showLeadNotificationIfNeeded(
        title, body, url
      )
      else showLeadNotification(
        title, body, url
      )

      moreMenuManager().onLeadChanged(event.lead().id())

      // The leads-changed event fires only for "leadRead" or "newLead", after tabs, more menu,
      // chat and, when enabled, the inbox have been updated.
      if (isLeadEvent(event)) eventBus.leadsChanged().value = Event(true)
    }

    fun handleChatEvent(
      event: PusherSubscriptionEvent
    ) {
      // Chat events are ignored below Lollipop and whenever the current node is not a
      // MessagingScreen.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val message = (event as PusherSubscriptionEventChat).message()

        if (currentNode() is MessagingScreen) {
          // The message text may contain html, it is stripped and shortened before showing it
          val description = formatMessage(message.text() ?: "")
          val controller = chatController()

          if (chatStatus.isVisible() || chatStatus.isExpanded()) {
            controller.show()
            val title = chatStatus.title()
            // Only messages without an image are supported here
            if (message.imageUrl() != null) {
              throw NullPointerException()
            }
            controller.setup(
              title,
              null,
              message.unreadCount() ?: 0,
              message.conversationId()
            )
          }

          // A missing unread count or conversation id is passed as 0.
          controller.showMessage(
            description,
            message.unreadCount() ?: 0,
            message.conversationId()?.toInt() ?: 0
          )

          controller.setConversationId(message.conversationId()?.toInt() ?: 0)
        }
      }
    }

    fun formatMessage(
      s: String
    ): String {
      // Everything from '<' to the next '>' is removed, so "<b>Hi</b>" becomes "Hi". A '<' with no
      // closing '>' is kept.
      var localS = Regex("(<([^>]+)>)").replace(s, "")

      // Text longer than 105 characters keeps its first 105 and gains "...". A 200-character text
      // becomes 108 characters; 105 or fewer is returned unchanged.
      if (localS.length > 105) {
        localS = localS.substring(
          0, 105
        ) + "..."
      }

      return localS
    }

    /**
     * Shows the notification unless the body matches the current url, then passes the url to the web views
     */
    fun showLeadNotificationIfNeeded(
      title: String?, body: String?, url: String?
    ) {
      // A null body skips the url check and the notification is attempted; showNotification then
      // drops it because the body is empty.
      if (body != null) {
        if (!isCurrentUrl(body)) {
          showNotification(
            title, body
          )
        }
      } else {
        showNotification(
          title, body
        )
      }

      // The url reaches the web views whether or not the notification was shown.
      loadUrlInWebViews(url)
    }

    /**
     * Shows the notification and passes the url to the web views
     */
    fun showLeadNotification(
      title: String?, body: String?, url: String?
    ) {
      showNotification(
        title, body
      )

      loadUrlInWebViews(url)
    }

    /**
     * Shows an in-app notification when both texts are set
     */
    fun showNotification(
      title: String?, body: String?
    ) {
      // A muted state also suppresses the notification, even when both texts are set.
      if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(body) && !areNotificationsMuted()) {
        mView.showNotification(
          title, body, NotificationType.DEFAULT
        )
      }
    }

    /**
     * Passes the url to every web view screen in the navigation
     */
    fun loadUrlInWebViews(
      s: String?
    ) {
      // A null or empty url is not sent anywhere. Every WebViewScreen in the navigation stack gets
      // the url, not only the visible one.
      if (!TextUtils.isEmpty(s)) {
        for (fragment in navigationStack.fragments()) {
          if (fragment is WebViewScreen) (fragment as WebViewFragment).webView()
            ?.handlePushUrl(s)
        }
      }
    }

    fun isCurrentUrl(
      url: String?
    ): Boolean {
      var shouldNotifyUrl = false

      // Web screens compare against the url loaded in their web view, native screens only check the given url.
      val node = currentNode()
      // With no web view screen, or one with no web view, the result stays false and the
      // notification is shown.
      if (node is WebViewScreen) {
        val screen = this@MainViewModel2.currentWebViewScreen()
        if (screen != null) {
          screen.webView()?.let {
            val currentUrl = it.url
            shouldNotifyUrl = urlChecker.isTracked(currentUrl) && urlChecker.matches(
              currentUrl, url
            )
          }
        }
      } else if (node is NativeScreen) shouldNotifyUrl =
        urlChecker.isTracked(
          url
        )

      return shouldNotifyUrl
    }

    fun isLeadEvent(
      pusherModel: PusherSubscriptionEventLead?
    ): Boolean {
      val eventType = pusherModel?.lead()?.eventType()

      // A null event, lead or type counts as not a lead event, and the match is case-sensitive.
      return eventType != null && (eventType == "leadRead" || eventType == "newLead")
    }
  }
}
