package net.wellavik.launcher.presentation.screens.main

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cpiz.android.bubbleview.BubbleTextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import mx.com.wellavik.launcher.R
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.launcher.commons.legacycode.api.models.User
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.databinding.ActivityMainBinding
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.screens.main.logindialog.LoginDialogView
import net.wellavik.launcher.presentation.screens.main.model.MainViewEvent
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupConfig
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupContract
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupInput
import net.wellavik.launcher.presentation.screens.main.reviews.ReviewsHost
import net.wellavik.launcher.presentation.screens.main.updateappalert.UpdateAppAlert
import net.wellavik.launcher.presentation.screens.main.updateappalert.UpdateAppAlertActions
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewBindings
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModelImpl
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper
import net.wellavik.launcher.presentation.screens.webview.WebViewState
import net.wellavik.launcher.presentation.utils.AvatarType
import net.wellavik.launcher.tracking.model.OriginZone
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.launcher.utils.PermissionResultHandler
import net.wellavik.launcher.utils.TabBarLayout
import net.wellavik.launcher.views.dialogs.PusherChatDialog
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard as hideSoftKeyboard
import net.wellavik.libraries.android.extensions.rateApp
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.notifications.NotificationBanner.BannerType
import net.wellavik.notifications.NotificationHelper
import net.wellavik.planner.android.managers.images.ImagePicker
import net.wellavik.planner.core_surveys.managers.SurveyController
import net.wellavik.planner.features.reviews.viewmodel.ReviewsViewContract
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import net.wellavik.planner.multi.auth.activities.auth.contract.AuthResultContract
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.ImportContactsDialogFragment
import net.wellavik.planner.multi.auth.activities.auth.model.AuthGatewayResult
import net.wellavik.planner.multi.auth.activities.auth.model.AuthOrigin
import net.wellavik.planner.ui.activities.external.ExternalActivity
import org.json.JSONObject
import com.google.gson.Gson
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.notifications.AlertView
import net.wellavik.notifications.SnackBarConfig
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The app's main screen, which the splash, deep links, push notifications and onboarding open
 * (with the extra "URL", an ACTION_VIEW intent, widget extras or the onboarding's register extras).
 * It hosts the tabs the main view model builds, the sliding "more" panel with the user menu, the
 * chat bubble and dialog, the login dialog, the review and update layers, and hands the results of
 * the screens it starts (auth, post-signup, permissions) back to the view model.
 */
class MainActivity : AppCompatActivity(), MainView, ReviewsHost, UpdateAppAlert {

    private lateinit var binding: ActivityMainBinding

    private val mainViewModel: MainViewModelImpl by lazy {
        MainViewModelProvider(this, null) { parametersOf(mainViewBindings()) }() as MainViewModelImpl
    }
    private val baseViewModel: BaseMvvmViewModel by viewModel()
    private val updateAppAlertActions: UpdateAppAlertActions by lazy {
        UpdateAppAlertViewModelProvider(this, null, null)() as UpdateAppAlertActions
    }
    override val viewModel: ReviewsViewContract by lazy {
        ReviewsViewModelProvider(this, null, null)() as ReviewsViewContract
    }
    override val tracker: TrackingService by lazy(TrackingUtilsProvider(this, null, null))
    val surveysManager: SurveyController by lazy(SurveysManagerProvider(this, null, null))
    val userStateHolder: UserDataStore by lazy(UserDataStoreProvider(this, null, null))
    private val featureFlags: FeatureFlags by lazy(FeatureFlagsProvider(this, null, null))
    private val urlProvider: UrlProvider by lazy(EnvironmentProvidersProvider(this, null, null))
    private val deepNavigation: PlannerDeepNavigation by lazy(PlannerDeepNavigationProvider(this, null, null))
    private val permissionResultHandler: PermissionResultHandler by lazy(PermissionResultHandlerProvider(this, null, null))
    private val locationHelper: WebViewLocationHelper by lazy(WebViewProvider(this, null, null))
    private val notificationHelper: NotificationHelper by lazy(NotificationsProvider(this, null, null))
    private val sharedEvents: EventsStreams by lazy(LibEventsProvider(this, null, null))
    private val consentManager: ConsentController by lazy(ConsentManagerProvider(this, null, null))

    private val chatDialog: PusherChatDialog by lazy {
        PusherChatDialog(
            this, urlProvider, userStateHolder, get(), mainViewModel.getChatView()!!, mainViewModel.getUserState(),
            get(), get(), get(), { url -> url?.let { mainViewModel.openUrl(it) } }, { event -> tracker.trackEvent(event) }
        )
    }

    private lateinit var authLauncher: ActivityResultLauncher<AuthGatewayResult?>
    private var pendingAuth: Pair<() -> Unit, (() -> Unit)?>? = null
    private lateinit var postSignupLauncher: ActivityResultLauncher<PostSignupInput?>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        registerResults()

        deepNavigation.setFragmentManager(supportFragmentManager)
        TabBarLayout.initialize(binding.mainLayout)
        binding.mainLayout.addOnLayoutChangeListener(LayoutHeightListener(binding.mainLayout, this))
        mainViewModel.setMainView(this)
        mainViewModel.attachContext(this)
        mainViewModel.initialize()
        // The minimised chat's bubble opens the chat again.
        binding.roundedImageViewPusher.setOnClickListener { mainViewModel.getChatView()?.openChatIfPending() }
        mainViewModel.handleIntent(intent)
        observeSharedEvents()
        showOnboardingLayer(intent)
        UpdateAppAlert.UpdateAppAlertDefaults.handleUpdateCheck(this, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        mainViewModel.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        mainViewModel.onResume()
    }

    override fun onPause() {
        mainViewModel.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mainViewModel.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mainViewModel.onRestoreInstanceState(savedInstanceState)
    }

    override fun onBackPressed() = mainViewModel.onBackPressed()

    private fun mainViewBindings() = MainViewBindings(
        this,
        binding.menuItems,
        binding.rootView,
        { menu -> menu?.let { mainViewModel.updateUserMenu(it) } },
        { url -> url?.let { mainViewModel.openUrl(it) } },
        { url -> url?.let { mainViewModel.openUrl(it) } },
        // The more panel's login: once logged in, the dialog closes and the panel shows the user.
        { showAuthScreen({ runOnUiThread { mainViewModel.getUserState().setLoggedState("true", true); mainViewModel.loginDialog.dismiss(); mainViewModel.refreshMenu() } }, requireLogin = true, zone = OriginZone.MENU) },
        binding.bubblePusher,
        binding.roundedImageViewPusher,
        binding.badgePusher,
        // The login page's trackNative and showPostSignupLayer (LoginWebView's last two callbacks).
        { event -> mainViewModel.showWelcome(event) },
        { layer -> runOnUiThread { showPostSignupLayer(layer) } }
    )

    private fun registerResults() {
        authLauncher = registerForActivityResult(AuthResultContract()) { session ->
            val pending = pendingAuth
            pendingAuth = null
            if (session != null) {
                mainViewModel.showAuthModel(session)
                pending?.first?.invoke()
            } else {
                pending?.second?.invoke()
            }
        }
        postSignupLauncher = registerForActivityResult(PostSignupContract()) { result ->
            result?.let { mainViewModel.openUrl(it.itemUrl) }
        }
    }

    /** The home screens and the main view model talk to this screen through the shared view model. */
    private fun observeSharedEvents() {
        baseViewModel.authGatewayEvent.observe(this) { event ->
            event.consume { (success, data, origin) ->
                authLauncher.launch(AuthGatewayResult(success, data, AuthOrigin.create(origin)))
            }
        }
        baseViewModel.openUrl.observe(this) { event -> event.consume { mainViewModel.openUrl(it) } }
        baseViewModel.openWebView.observe(this) { event -> event.consume { (url, tab) -> mainViewModel.openUrl(url, tab) } }
        baseViewModel.showLoader.observe(this) { event -> event.consume { if (it) showLoading() else hideProgress() } }
        // A web page's snack bar and bottom alert (showSnackBar, showBottomAlert).
        sharedEvents.footerText.observe(this) { event ->
            event.consume {
                val config = Gson().fromJson(it, SnackBarConfig::class.java)
                showSnackBar(config.title, config.description, BannerType.fromLabel(config.type) ?: BannerType.DEFAULT, config.origin)
            }
        }
        // A link a part hands on through the shared events (the vendors hub's messages), in the given section or the current one.
        sharedEvents.openUrl.observe(this) { event -> event.consume { mainViewModel.openUrl(it) } }
        sharedEvents.openUrlInSection.observe(this) { event -> event.consume { (url, tab) -> mainViewModel.openUrl(url, tab) } }
        // A conversation the inbox opens (a row, a friend picked) and edit profile's links.
        sharedEvents.subtitle.observe(this) { event -> event.consume { mainViewModel.openUrl(it) } }
        sharedEvents.nameFormatter.observe(this) { event -> event.consume { (title, description, image) -> showPageAlert(title, description, image) } }
        // Location granted on the permission screen: the page that asked (geolocate) gets it.
        sharedEvents.dismissed.observe(this) { event -> event.consume { mainViewModel.hideKeyboard() } }
        // A new consent script: the web section on screen runs it, as a page start does.
        mainViewModel.viewState().observe(this) { state ->
            if ((state as? ViewState.Content<*>)?.value == MainViewEvent.ConsentUpdated) {
                mainViewModel.getPresenter()?.getWebView()?.runJavascript(consentManager.javascriptSubject.value)
            }
        }
        // Back on the home: a due survey, else the review layer.
        baseViewModel.homeVisible().observe(this, EventObserver(baseViewModel, this))
    }

    /** The page's bottom alert: its texts and image at the bottom of the screen until closed. */
    private fun showPageAlert(title: String, description: String, image: String) {
        val text = listOf(title, description).filter { it.isNotEmpty() }.joinToString("\n")
        binding.overlayFrame.visible()
        notificationHelper.showAlert(binding.overlayFrame, null, text, 50, "", image.ifEmpty { null }, "webBottomAlert", object : AlertView.AlertListener {
            override fun onLinkClick(url: String) {}
            override fun onCloseClick() {
                binding.overlayFrame.gone()
                binding.overlayFrame.removeAllViews()
                notificationHelper.isShown = false
            }
        })
    }

    /** After a sign-up in onboarding, the post-signup layer welcomes the new user when it is enabled. */
    private fun showOnboardingLayer(intent: Intent?) {
        if (intent?.getBooleanExtra(EXTRA_REGISTER_SUCCESS, false) == true && featureFlags.postSignupLayerEnabled) {
            showPostSignupLayer(intent.getStringExtra(EXTRA_REGISTER_USER_NAME).orEmpty())
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val denied = grantResults.isEmpty() || grantResults.any { it != android.content.pm.PackageManager.PERMISSION_GRANTED }
        when (requestCode) {
            // The guest list's import sheet asks with the same code: its contacts load once granted.
            REQUEST_CONTACTS -> if (contactsSheetShown(supportFragmentManager)) sharedEvents.cancelled.postValue(net.wellavik.libraries.lib_events.model.Event(!denied))
                else mainViewModel.onContactsPermissionResult(denied)
            REQUEST_GEOLOCATION -> permissionResultHandler.onGeolocationPermissionResult(this, locationHelper, grantResults)
            // The download the permission held back goes on: a page's download is saved with its notification, a share is shared.
            REQUEST_STORAGE -> if (!denied) {
                if (mainViewModel.getNavigationState() is net.wellavik.launcher.utils.NotificationHelper) mainViewModel.showOfflineBanner() else mainViewModel.resumeMenu()
            }
            in REQUEST_PHOTO_PERMISSIONS -> if (!denied) baseViewModel.photoPickOption().value = net.wellavik.libraries.lib_events.model.Event(requestCode)
        }
    }

    private fun contactsSheetShown(manager: androidx.fragment.app.FragmentManager): Boolean =
        manager.fragments.any { it is ImportContactsDialogFragment || contactsSheetShown(it.childFragmentManager) }

    /**
     * A home image picked with the camera or the gallery goes to the home screen, which crops it; an
     * image picker's picture to the screen that started it; the vendors' filters (FiltersActivity 11111, FiltersExpandedActivity 22222) as the main view model starts them.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode in REQUEST_PHOTO_PICKS && resultCode == RESULT_OK) {
            baseViewModel.photoIntentResult().value = net.wellavik.libraries.lib_events.model.Event(data to AvatarType.values()[requestCode - REQUEST_PHOTO_PICKS.first])
            return
        }
        // The image picker's gallery and camera pictures, then its crop, go to the screen that waits for them.
        if (requestCode in listOf(ImagePicker.REQUEST_GALLERY, ImagePicker.REQUEST_CAMERA, ImagePicker.CROP_REQUEST_CODE) && resultCode == RESULT_OK) {
            (if (requestCode == ImagePicker.CROP_REQUEST_CODE) sharedEvents.galleryResultEvent else sharedEvents.cameraResultEvent).value = net.wellavik.libraries.lib_events.model.Event(data)
            return
        }
        if (resultCode != RESULT_OK || data == null) return
        when {
            // A vendor picked in the filters opens its page over the list, as a tap in the list does.
            data.action == "native_detail" -> mainViewModel.createWebViewFragmentInNativePart(data.getStringExtra("detail").orEmpty(), deepNavigation.getCurrentTab())
            requestCode == 11111 -> mainViewModel.createFilteredVendorsFragment(data.getStringExtra("title").orEmpty(), data.getStringExtra("groupId").orEmpty(), data.getStringExtra("sectorId").orEmpty(), "", deepNavigation.getCurrentTab())
            requestCode == 22222 -> (deepNavigation.currentFragment as? VendorsFragment)?.updateParams(data.getSerializableExtra("result") as? HashMap<String, Any>, false)
        }
    }

    // MainView

    override fun getSupportActivity(): AppCompatActivity = this

    override fun getContentLayout(): FrameLayout = binding.containerLayout

    override fun getTabLayout(): TabLayout = binding.tabLayout

    override fun getTitleView(): TextView = binding.toolbarTitle

    override fun getBubbleView(): BubbleTextView = binding.bubblePusher

    override fun getBottomNavigation(): BottomNavigationView = binding.bottomNavigation

    override fun getDialogManager(): PusherChatDialog = chatDialog

    override fun getOverlayFrame(): FrameLayout = binding.overlayFrame

    override fun getSlidingPanel(): SlidingUpPanelLayout = binding.rootView

    override fun getAvatarImage(): RoundedImageView = binding.roundedImageViewPusher

    override fun getMainScreenViewModel(): MainViewModel = mainViewModel

    override fun getCurrentScreenName(): String = deepNavigation.currentFragment?.javaClass?.simpleName.orEmpty()

    override fun getExpandableList(): AnimatedExpandableListView = binding.menuItems

    override fun getBaseView(): BaseMvvmViewModel = baseViewModel

    override fun getTopBar(): LinearLayout = binding.topBar

    override fun setToolbarAlpha(alation: Float) {
        binding.topBar.alpha = alation
    }

    override fun getLoginDialog(): LoginDialogView = mainViewModel.loginDialog

    override fun setPanelOffset(slideOffset: Float) {
        binding.mainLayout.translationY = -binding.mainLayout.height * slideOffset / 4
    }

    override fun findViewByTag(tag: String): View? = binding.rootView.findViewWithTag(tag)

    override fun setBadge(badgeTitle: String?, menuId: Int) {
        badgeTitle?.takeIf { it.isNotEmpty() }?.let { runOnUiThread { showMessage(it) } }
    }

    override fun dismissDialogs() {
        if (chatDialog.isShowing) chatDialog.dismiss()
        mainViewModel.loginDialog.takeIf { it.isShowing() }?.dismiss()
    }

    override fun isLoginRequired(): Boolean = !mainViewModel.getUserState().isLoggedInPreferences()

    override fun refreshContent() = mainViewModel.refreshWebContent()

    override fun isPanelExpanded(): Boolean = binding.rootView.panelState == SlidingUpPanelLayout.PanelState.EXPANDED

    override fun setCurrentTab(position: Int) {
        binding.tabLayout.getTabAt(position)?.select()
    }

    override fun showLoading() {
        binding.overlayFrame.visible()
    }

    override fun showEmptyState() = mainViewModel.showEmptyState()

    override fun hideProgress() {
        binding.overlayFrame.gone()
    }

    override fun clearNavigationStack() = finish()

    override fun resetViews() {
        binding.topBar.visible()
        binding.topBar.alpha = 1f
        binding.tabLayout.visible()
    }

    /** The page's openConsent: the consent choices over this screen. */
    override fun finishScreen() = runOnUiThread { consentManager.showBanner(this) }

    override fun hideKeyboard() = hideSoftKeyboard()

    override fun collapsePanel() {
        binding.rootView.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    override fun expandPanel() {
        binding.rootView.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
    }

    override fun requestPermissions() = locationHelper.requestLocationPermission(this)

    override fun showSnackBar(title: String?, message: String?, bannerType: BannerType, action: String) {
        val text = listOfNotNull(title, message).filter { it.isNotEmpty() }.joinToString("\n")
        notificationHelper.showBanner(NotificationHelper.BannerInput(binding.mainLayout, text, bannerType))
    }

    override fun showConfirmation(message: String, buttonTitle: String) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(buttonTitle, null).show()
    }

    override fun hideSplash() = hideProgress()

    /** A link outside the app's domain: the in-app browser. */
    override fun openUrl(url: String) =
        startActivity(Intent(this, ExternalActivity::class.java).putExtra(ExternalActivity.EXTRA_URL, url))

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /** The review layer for that user, when its rules say it is due. */
    override fun showUser(user: User?) {
        user?.let { showReviewsDialog(it, false) }
    }

    /** A menu action the user was allowed to take: its link opens. */
    override fun proceedTo(navigationId: String) = mainViewModel.openUrl(navigationId)

    /**
     * The native auth screens when they are on, else the web login dialog. A login through the
     * auth screen hands its session to the view model before onSuccess runs.
     */
    override fun showAuthScreen(
        onSuccess: () -> Unit,
        onFailure: (() -> Unit)?,
        onCancel: DialogInterface.OnCancelListener?,
        requireLogin: Boolean,
        zone: OriginZone
    ) {
        if (featureFlags.nativeAuthEnabled) {
            pendingAuth = onSuccess to onFailure
            authLauncher.launch(AuthGatewayResult(!requireLogin, null, AuthOrigin.MenuOrigin()))
        } else {
            mainViewModel.loginDialog.show(onSuccess, onFailure, onCancel, !requireLogin)
        }
    }

    override fun showTab(title: String, position: Int) {
        setCurrentTab(position)
        binding.toolbarTitle.text = title
    }

    /**
     * The welcome layer after a sign-up: the page's showPostSignupLayer hands the user's name (or
     * the layer's texts as JSON); the links lead to the vendors, the wedding website and the
     * planning tools.
     */
    override fun showPostSignupLayer(postSignupJson: String) {
        val json = runCatching { JSONObject(postSignupJson) }.getOrNull()
        val name = json?.optString("name") ?: postSignupJson
        val web = urlProvider.webUrl
        val config = PostSignupConfig(
            layerTitle = json?.optString("layerTitle")?.takeIf { it.isNotEmpty() } ?: getString(R.string.post_signup_title, name),
            layerSubtitle = getString(R.string.post_signup_subtitle),
            layerAction = getString(R.string.post_signup_close),
            itemVendorsTitle = getString(R.string.post_signup_vendors_title),
            itemVendorsSubtitle = getString(R.string.post_signup_vendors_subtitle),
            itemVendorsAction = "$web/tools/Vendors",
            itemWebsiteTitle = getString(R.string.post_signup_website_title),
            itemWebsiteSubtitle = getString(R.string.post_signup_website_subtitle),
            itemWebsiteAction = "$web/website/index.php?actionReferrer=850",
            itemPlanningTitle = getString(R.string.post_signup_planning_title),
            itemPlanningSubtitle = getString(R.string.post_signup_planning_subtitle),
            itemPlanningAction = "$web/tools/Checklist",
        )
        postSignupLauncher.launch(PostSignupInput(resources.displayMetrics.density >= 2f, config))
    }

    override fun shareOnFacebook(text: String, url: String) {
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "$text $url".trim())
        }, null))
    }

    override fun getWebViewController(): WebViewState = mainViewModel

    /** The keyboard takes more than a quarter of the screen's height. */
    fun isKeyboardShown(layoutHeight: Int): Boolean =
        layoutHeight in 1 until binding.rootView.rootView.height * 3 / 4

    // ReviewsHost

    override val isReviewEligible: Boolean
        get() = userStateHolder.user.isLogged

    override fun setFeedbackSent(user: User, sent: Boolean) {
        if (sent) viewModel.onInternalReviewSent()
    }

    override fun openInAppReview(shown: Boolean) = rateApp(shown)

    // UpdateAppAlert

    override fun showUpdateAlert(activityContext: Context) =
        UpdateAppAlert.UpdateAppAlertDefaults.showUpdateDialog(this, activityContext)

    override fun getActions(): UpdateAppAlertActions = updateAppAlertActions

    companion object {
        const val EXTRA_REGISTER_SUCCESS = "ONBOARDING_EVENT_REGISTER_SUCCESS"
        const val EXTRA_REGISTER_USER_NAME = "ONBOARDING_EVENT_REGISTER_USER_NAME"
        const val REQUEST_CONTACTS = 0
        const val REQUEST_GEOLOCATION = 2
        const val REQUEST_STORAGE = 5
        val REQUEST_PHOTO_PERMISSIONS = 701..706
        val REQUEST_PHOTO_PICKS = 770..772
    }
}
