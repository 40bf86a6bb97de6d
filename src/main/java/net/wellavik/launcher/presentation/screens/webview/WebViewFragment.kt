/*
 * Shows a web page in a NestedScrollWebView and hands most decisions to a WebViewViewModel that
 * Koin builds from this fragment's arguments bundle and its providers field. newInstance writes
 * both, and the view model factory reads them once, on first access to webViewModel (onAttach is
 * the first such access). onCreateView binds the views, logs an analytics event, configures the
 * web view's settings, user agent, listeners, JavaScript bridge and clients, and then asks the
 * view model to load the page. onEnter and onExit resume and pause the web view, onDestroy logs
 * again and has the view model destroy it, and back presses are answered by the view model.
 */
package net.wellavik.launcher.presentation.screens.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebSettings
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import mx.com.wellavik.launcher.R
import net.wellavik.framework.network.ConnectionTypeProvider
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.domain.usecases.GetMainTabsUseCase
import net.wellavik.launcher.helpers.ToolbarHelper
import net.wellavik.launcher.presentation.core.BaseFragment
import net.wellavik.launcher.presentation.core.WebFragment
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.presentation.screens.providers.ProvidersNavigation
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebViewJavascriptProxy
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.JavascriptInterfaceManager
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewConfig
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewViewModel
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewPresenter
import net.wellavik.libraries.android.extensions.drawable
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.navigation_structure.interfaces.NavigationBackHandler
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController.DeepScreen
import net.wellavik.planner.features.gallery.managers.GalleryManager
import net.wellavik.planner.ui.fragments.web.WebFragmentContract
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Acts as the view for the view model through several interfaces at once; members that overlap,
 * such as reload and reloadPage or resetWebView and resetConnectionError, share one implementation
 * here.
 */
class WebViewFragment : BaseFragment(), WebViewScreen, WebScreenView, NavigationBackHandler, WebFragmentContract, DeepScreen, WebFragment,
    WebViewContract {

    /**
     * toolbar and webView are nullable and set through their setters; the three lateinit views
     * below are only set in bindViews, so reading them before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private var toolbar: Toolbar? = null
    private var webView: NestedScrollWebView? = null
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var mProgressBar: ProgressBar
    private lateinit var errorConnectionView: ConnectionErrorView

    /**
     * The factory runs on first access to webViewModel and reads only the arguments bundle. A missing
     * key falls back to "", 0, 0f or false. providers is not in the bundle, so a fragment rebuilt
     * by the system without newInstance passes null here.
     */
    override val webViewModel: WebViewViewModel by viewModel<WebViewPresenter> {
        val url = arguments?.getString(WEBVIEW_FRAGMENT_URL) ?: ""
        val title = arguments?.getInt(WEBVIEW_FRAGMENT_TITLE) ?: 0
        val icon = arguments?.getInt(WEBVIEW_FRAGMENT_ICON) ?: 0
        val position = arguments?.getInt(WEBVIEW_FRAGMENT_POSITION) ?: 0
        val screen = arguments?.getInt(WEBVIEW_FRAGMENT_SCREEN_SIZE) ?: 0
        val dens = arguments?.getFloat(WEBVIEW_FRAGMENT_DENSITY) ?: 0f
        val isCalledFromNativeApp: Boolean = arguments?.getBoolean(WEBVIEW_FRAGMENT_CALLED_FROM_NATIVE_PART) ?: false
        val isCalledFromPlanningTools: Boolean =
            arguments?.getBoolean(WEBVIEW_FRAGMENT_CALLED_FROM_PLANNING_TOOLS) ?: false
        // A new JavascriptInterfaceManager is made for each view model, taking this fragment and
        // utils.
        val presenter = JavascriptInterfaceManager(this, utils)
        // loggedIn is evaluated once, here, from whether the built main tabs contain the planner
        // tab; a later change of tabs does not reach this config.
        parametersOf(
            WebViewConfig(
                view = this,
                urlHome = url,
                titleBarHeight = title,
                toolbarHeight = icon,
                contentPadding = position,
                progressHeight = screen,
                scale = dens,
                zoomEnabled = isCalledFromNativeApp,
                offlineMode = isCalledFromPlanningTools,
                dataProvider = providers,
                javascriptInterfaceManager = presenter,
                loggedIn = getUseCase().let { it.containsPlannerTab(it.buildTabs()) }
            )
        )
    }
    /**
     * Resolving this proxy reads webViewModel, so the first use of getJavascriptInterface also
     * creates the view model if it does not exist yet.
     */
    @get:JvmName("javascriptInterfaceValue")
    private val javascriptInterface: WebViewJavascriptProxy by inject {
        // The proxy receives whatever getProgress returns at the moment the proxy is first
        // resolved.
        parametersOf(webViewModel.getProgress())
    }
    override val galleryManager: GalleryManager by inject()
    override val chatManager: ChatbotUi by inject()

    @get:JvmName("useCaseValue")
    private val useCase: GetMainTabsUseCase by inject()

    @get:JvmName("connectionUtilsValue")
    private val connectionUtils: UserAgentProvider by inject()
    @get:JvmName("scrollListenerValue")
    private val scrollListener: ViewTreeObserver.OnScrollChangedListener by lazy {
        ViewTreeObserver.OnScrollChangedListener {
            // Every scroll change of the web view's view tree asks the view model to release
            // resources.
            webViewModel.releaseResources()
        }
    }
    /**
     * Read by the view model factory, so it must be assigned before webViewModel is first
     * accessed; assigning it afterwards does not reach the config.
     */
    private var providers: ProvidersNavigation? = null

    override val hostScreen: MainView?
        get() {
            // Null when the host activity is not a MainView, which also makes viewModel and
            // isActive fall back to null and false.
            return hostActivity as? MainView
        }

    override val screenToolbar: Toolbar?
        get() = toolbar

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // In the fragment lifecycle this runs after onCreateView, so after configureWebView has
        // already asked the view model to load the page.
        webViewModel.clearCache()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 102 with RESULT_OK reloads, through the host's MainViewModel; every
        // other result is ignored here.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            viewModel?.reloadPage()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (hostActivity as? MainView)?.let {
            // This is the first access to webViewModel in the lifecycle, so the view model is
            // created here from the arguments and providers.
            webViewModel.attachMainScreen(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        webViewModel.enableJavascript()
        val view = inflater.inflate(R.layout.fragment_webview, container, false)
        // bindViews must run before configureWebView and errorConnectionView.setup below, because
        // both read views that it assigns.
        super.container = view.findViewById(R.id.rootView)
        bindViews(view)

        // url falls back to "" when the view model has none, and currentTab is null when there is
        // no host MainViewModel.
        val bundle = Bundle().apply {
            putString("url", getCurrentUrl())
            putString("currentTab", viewModel?.getCurrentTabIndex()?.toString())
        }
        context?.let { firebaseContext ->
            FirebaseAnalytics.getInstance(firebaseContext).logEvent("onCreateView", bundle)
        }

        val viewModelLocal = webViewModel
        viewModelLocal.enableJavascript()
        // The host is passed as null when the activity is not a MainView.
        viewModelLocal.inflateLayout(
            inflater,
            container,
            hostActivity as? MainView
        )

        // Skipped when the layout has no web view, which leaves the settings, listeners and
        // JavaScript bridge unset.
        getWebView()?.let {
            configureWebView(it)
        }
        errorConnectionView.setup(viewModelLocal, this)
        return view
    }

    override fun hideBackIcon() {
        screenToolbar?.navigationIcon = null
    }

    override fun setNavigationClickListener() {
        screenToolbar?.apply {
            setNavigationOnClickListener {
                webViewModel.onBackPressed()
            }
        }
    }

    override fun setToolbarClickListener() {
        screenToolbar?.setOnClickListener {
            (webViewModel as? ToolbarHelper.OnToolbarClickListener)?.onToolbarClicked()
        }
    }

    override fun onBack() {
        removeScrollListener()
    }

    private fun createFilterButton(context: Context): Button {
        // The four-argument constructor applies the style as default style resource; textSize is
        // then set in scaled pixels, overriding any size the style gives.
        return Button(context, null, 0, R.style.font_small_semibold).apply {
            isAllCaps = false
            gravity = Gravity.CENTER
            val horizontalPadding = context.resources.getDimensionPixelOffset(R.dimen.spacing_large)
            val verticalPadding = context.resources.getDimensionPixelOffset(R.dimen.spacing_small)
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            textSize = 13f
        }
    }

    override val isActive: Boolean
        get() = viewModel?.getPresenter() == this

    override fun onExit() {
        hostActivity?.let {
            it.hideKeyboard(it.window.decorView.rootView)
        }
        // Leaving the screen hides the keyboard and pauses the web view, and also hides the
        // host's loader.
        getWebView()?.onPause()
        viewModel?.hideLoader()
    }

    override fun showProgress() {
        mProgressBar.visible()
    }

    override fun hideProgress() {
        mProgressBar.gone()
    }

    private fun bindViews(view: View) {
        setWebView(view.findViewById(R.id.webview))
        appBarLayout = view.findViewById(R.id.appBarLayout)
        setToolbar(view.findViewById(R.id.toolbar))
        mProgressBar = view.findViewById(R.id.progress)
        errorConnectionView = view.findViewById(R.id.layout_connectionError)
    }

    override fun onDestroy() {
        super.onDestroy()

        Bundle().let { bundle ->
            bundle.putString("url", getCurrentUrl())
            bundle.putString("currentTab", viewModel?.getCurrentTabIndex()?.toString())
            context?.let {
                FirebaseAnalytics.getInstance(it).logEvent("onDestroy", bundle)
            }
        }
        webViewModel.destroyWebView()
    }

    override fun setProgress(progress: Int) {
        mProgressBar.progress = progress
    }

    fun addAppBarOffsetListener() {
        // Each call adds another listener; configureWebView calls it once. The offset is the app
        // bar's vertical offset, 0 when fully expanded and negative as it collapses, e.g. -56
        // after 56 px of collapse.
        getAppBarLayout().addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
            webViewModel.setProgress(offset)
        })
    }

    override fun getFragmentActivity(): FragmentActivity? {
        return activity
    }

    override fun setTitle(title: String?) {
        webViewModel.setTitle(title)
    }


    override fun onBackPressed(): Boolean {
        // Returns whether the view model handled the press; false lets the caller apply its own
        // back behaviour.
        return webViewModel.onBackPressed()
    }

    /** Back in the page's history, for the tab's navigation. */
    override fun canNavigateUp(): Boolean = onBackPressed()

    override fun setTitle2(title: String) {
        screenToolbar?.title = title
    }

    override fun asNavigator(): WebScreenView {
        return this
    }

    override fun onEnter() {
        hostActivity?.let {
            it.hideKeyboard(it.window.decorView.rootView)
        }
        getWebView()?.onResume()
    }

    /** A screen shown again, by a tab change or a pop, resumes the web view that onExit paused. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) getWebView()?.onResume()
    }

    override var isInterceptingBack: Boolean
        get() = webViewModel.canGoBack()
        set(interceptBack) {
        if (interceptBack) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean, reload: Boolean) {
        // A reload happens whenever the network is available, and otherwise only when reload is
        // true; e.g. offline with reload false leaves the page as it is.
        if (webViewModel.isNetworkAvailable()) {
            reloadPage()
        } else {
            if (reload) {
                reloadPage()
            }
        }
    }

    override fun onPageReady() {
        webViewModel.showLoading()
    }

    override fun showBackIcon() {
        screenToolbar?.setNavigationIcon(R.drawable.prism_ic_back)
    }

    override fun showConnectionError(
        isConnectivityError: Boolean,
        applyFirstScale: Boolean,
        applySecondScale: Boolean,
        trackingInfo: String
    ) {
        // The display density is passed for each scale flag that is set and 0f otherwise; e.g.
        // density 2.0 with applyFirstScale true and applySecondScale false gives 2.0 and 0f.
        val recoveryMethodA: Float
        var recoveryMethodB: Float = 0F
        with(webViewModel) {
            recoveryMethodA = resources.displayMetrics.density
            recoveryMethodB = recoveryMethodA
        }
        try {
            errorConnectionView.showError(
                isConnectivityError,
                if (applyFirstScale) recoveryMethodA else 0f,
                if (applySecondScale) recoveryMethodB else 0f,
                trackingInfo
            )
        } catch (illegalAccessException: IllegalAccessException) {
            // On IllegalAccessException the error is shown again through the two-argument
            // overload, without scale values.
            errorConnectionView.showError(isConnectivityError, trackingInfo)
        }
        // The toolbar title follows the error kind; showError below always passes true, so it gets
        // the connectivity title with both scales 0f.
        val titleRes = if (isConnectivityError) R.string.title_action_bar_connectivity else R.string.api_error_connection_title
        setTitle2(getString(titleRes))
    }

    override fun reloadPage() {
        val webView = getWebView()
        // With no web view or no loaded url nothing happens, not even the loading state.
        if (webView?.url != null) {
            showLoading()
            getWebView()?.reload()
        }
    }

    override fun resetConnectionError() {
        // Hides the error view and passes null as user agent to the view model.
        webViewModel.setUserAgent(null)
        errorConnectionView.hideError()
    }

    override fun getAppBarLayout(): AppBarLayout {
        return appBarLayout
    }

    fun getCurrentUrl(): String {
        return webViewModel.getCurrentUrl() ?: ""
    }

    override fun getToolbar(): Toolbar? = toolbar

    override fun setupViews() {
        setNavigationClickListener()
        setToolbarClickListener()
    }

    override fun loadWebView(showTitle: Boolean, showBackButton: Boolean, showMenu: Boolean, webUrl: String?) {
        // A false showMenu clears the toolbar menu; true keeps items already there and adds none.
        // A null webUrl leaves the current page loaded.
        if (!showMenu) hideMenu()
        if (showBackButton) showBackIcon() else hideBackIcon()
        webUrl?.let { webViewModel.loadUrl(it) }
    }

    override fun showError() = showConnectionError(true, false, false, "")

    override fun setTopOffset(offset: Int) {
        // Moves the app bar up by the offset, e.g. 48 gives translationY -48f; 0 puts it back in
        // place.
        appBarLayout.translationY = -offset.toFloat()
    }

    // The layout has no pull-to-refresh; the page reloads through the error view's retry.
    override fun setRefreshEnabled(enabled: Boolean) {}

    override fun hideMenu() {
        screenToolbar?.menu?.clear()
    }

    override fun reload() = reloadPage()

    override fun setToolbarTitle(title: String?) {
        screenToolbar?.title = title
    }

    override fun resetWebView() = resetConnectionError()

    override fun isScreenVisible(): Boolean = isActive

    override fun getWebScreen(): WebFragment = this

    fun setToolbar(toolbar: Toolbar?) {
        this.toolbar = toolbar
    }

    override fun getWebView(): NestedScrollWebView? {
        return webView
    }

    fun addScrollListener() {
        getWebView()?.let {
            // Registers the single lazy listener; calling this twice adds the same instance again.
            it.getViewTreeObserver()?.addOnScrollChangedListener(getScrollListener())
        }
    }

    fun removeScrollListener() {
        // Called from onBack, so leaving by back stops resource release on scroll.
        getWebView()?.viewTreeObserver?.removeOnScrollChangedListener(getScrollListener())
    }

    fun setWebView(webView: NestedScrollWebView?) {
        this.webView = webView
    }

    fun setAppBarLayout(appBarLayout: AppBarLayout) {
        this.appBarLayout = appBarLayout
    }

    override fun setActionButton(actionButton: String, actionButtonClickListener: View.OnClickListener) {
        // Without a context nothing changes, not even the menu; otherwise the menu is cleared
        // first so an earlier action button does not stay.
        getContext()?.let { context ->
            screenToolbar?.menu?.clear()

            // Case-insensitive match, e.g. "Filters" or "FILTER" gets a filter button, while
            // "share" only clears the menu and resets the padding.
            val isFilterButton = actionButton.contains("filter", ignoreCase = true)
            if (isFilterButton) {
                createFilterButton(context).apply button@{
                    setText(R.string.title_filter)
                    setOnClickListener(actionButtonClickListener)
                    background = context.drawable(R.drawable.selector_toolbar_filters_empty)

                    screenToolbar?.menu?.add(getString(R.string.title_filter))?.apply {
                        // The button becomes the item's action view and is always shown as an
                        // action, so the toolbar shows the styled button rather than a plain text
                        // item.
                        actionView = this@button
                        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    }
                }
            }

            // Only the end padding changes: spacing_small beside a filter button, 0 otherwise, so
            // calling with a non-filter name removes padding a previous filter button added.
            screenToolbar?.setPadding(
                0,
                0,
                if (isFilterButton) {
                    context.resources.getDimensionPixelOffset(R.dimen.spacing_small)
                } else {
                    0
                },
                0
            )
        }
    }

    fun getConnectionUtils(): UserAgentProvider {
        return connectionUtils
    }

    fun getJavascriptInterface(): WebViewJavascriptProxy {
        return javascriptInterface
    }

    fun getScrollListener(): ViewTreeObserver.OnScrollChangedListener {
        return scrollListener
    }

    override fun canGoBack(): Boolean {
        return webViewModel.canGoBack()
    }

    override val viewModel: MainViewModel? get() = hostScreen?.getMainScreenViewModel()

    override val isFragmentAdded: Boolean get() = isAdded

    fun getUseCase(): GetMainTabsUseCase = useCase

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface")
    private fun configureWebView(webView: NestedScrollWebView) {
        webView.settings?.run {
            // Geolocation data and web databases are kept in app-private storage; getDir creates
            // the "database" directory when it is missing.
            setGeolocationEnabled(true)
            setGeolocationDatabasePath(webView.context.filesDir.path)
            javaScriptEnabled = true
            // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images,
            // while other mixed content is blocked.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            domStorageEnabled = true
            databaseEnabled = true
            setDatabasePath(webView.context.getDir("database", Context.MODE_PRIVATE).path)
        }
        // Requires the view model to implement ConnectionTypeProvider; if it does not, this cast
        // throws ClassCastException.
        getConnectionUtils().applyUserAgent(webView, (webViewModel as ConnectionTypeProvider).connectionType)
        addScrollListener()
        addAppBarOffsetListener()
        // Bindings are set up before the proxy is exposed to page scripts as androidAppUsersProxy.
        // WebView only makes an added interface visible after the next page load, so the reload at
        // the end also makes the proxy reachable.
        getJavascriptInterface().let {
            it.setUpBindings()
            webView.addJavascriptInterface(it, "androidAppUsersProxy")
        }
        webView.webViewClient = webViewModel.getWebViewClient()
        webView.webChromeClient = webViewModel.getWebChromeClient()
        // Runs after the clients are set, so the view model's client and chrome client see the
        // load from its start.
        webViewModel.reloadPage()
    }

    /**
     * Each value goes under the same key the view model factory reads; changing a key on one side
     * only makes the factory fall back to "", 0, 0f or false.
     */
    private fun createArguments(
        url: String,
        name: Int,
        icon: Int,
        screen: Int,
        dens: Float,
        position: Int,
        isCalledFromNativeApp: Boolean,
        tools: Boolean
    ): Bundle {
        return Bundle().apply {
            putString(WEBVIEW_FRAGMENT_URL, url)
            putInt(WEBVIEW_FRAGMENT_TITLE, name)
            putInt(WEBVIEW_FRAGMENT_ICON, icon)
            putInt(WEBVIEW_FRAGMENT_POSITION, position)
            putInt(WEBVIEW_FRAGMENT_SCREEN_SIZE, screen)
            putFloat(WEBVIEW_FRAGMENT_DENSITY, dens)
            putBoolean(WEBVIEW_FRAGMENT_CALLED_FROM_NATIVE_PART, isCalledFromNativeApp)
            putBoolean(WEBVIEW_FRAGMENT_CALLED_FROM_PLANNING_TOOLS, tools)
        }
    }

    companion object {

        /**
         * The keys only need to be distinct within this bundle.
         */
        private const val WEBVIEW_FRAGMENT_URL = "WebViewFragment\$Url"
        private const val WEBVIEW_FRAGMENT_TITLE = "WebViewFragment\$Title"
        private const val WEBVIEW_FRAGMENT_ICON = "WebViewFragment\$Icon"
        private const val WEBVIEW_FRAGMENT_POSITION = "WebViewFragment\$Position"
        private const val WEBVIEW_FRAGMENT_SCREEN_SIZE = "WebViewFragment\$ScreenSize"
        private const val WEBVIEW_FRAGMENT_DENSITY = "WebViewFragment\$Density"
        private const val WEBVIEW_FRAGMENT_CALLED_FROM_NATIVE_PART = "WebViewFragment\$CalledFromNativePart"
        private const val WEBVIEW_FRAGMENT_CALLED_FROM_PLANNING_TOOLS = "WebViewFragment\$CalledFromPlanningTools"

        fun newInstance(
            url: String,
            name: Int,
            icon: Int,
            screen: Int,
            dens: Float,
            position: Int,
            isCalledFromNativeApp: Boolean = false,
            tools: Boolean = false,
            providers: ProvidersNavigation? = null
        ): WebViewFragment {
            // arguments are set before the fragment is attached, so the factory, first run in
            // onAttach, finds them.
            return WebViewFragment().apply {
                arguments = createArguments(
                    url,
                    name,
                    icon,
                    screen,
                    dens,
                    position,
                    isCalledFromNativeApp,
                    tools
                )
                // A null providers leaves the field null, the same as a fragment rebuilt by the
                // system.
                if (providers != null) {
                    this.providers = providers
                }
            }
        }
    }
}
