/*
 * Shows a full-screen dialog that hosts a LoginWebView and acts as the LoginView2 that a
 * LoginViewActionsImpl drives. The init block builds the actions object first, because its lambdas
 * and web client are handed to the web view in createWebView, and the key listener also comes from
 * it. Between onStart and onStop a LayoutHeightTracker is attached; it reports heights through
 * onHeightChanged and reads areBarsVisible, which follows whether the app bar is shown. The
 * remaining overrides map action requests onto the web view, the toolbar and a lazily created
 * loading view.
 */
package net.wellavik.launcher.presentation.customviews.login

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.updateLayoutParams

import mx.com.wellavik.launcher.R

import net.wellavik.framework.network.WebViewLoader
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.MenuDataStore
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.utils.SoftInputController
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.databinding.DialogLoginBinding
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.utils.LayoutHeightTracker
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.planner.ui.views.loading.CorporateLoadingView

class LoginDialog(
    override val activity: AppCompatActivity,
    onUserHasLoggedListener: () -> Unit,
    onUserCanceledListener: (() -> Unit)?,
    isNewUserFlow: Boolean,
    private val endpointsConfig: UrlProvider,
    private val userProvider: UserDataStore,
    urlsProvider: MenuDataStore,
    private val remoteConfigManager: RemoteConfigManager,
    private val commonWebUtils: UserAgentProvider,
    webUtils: WebUtils,
    private val preferenceUtils: PreferenceStore,
    private val keyboardUtils: SoftInputController,
    private val onSuccessCallback: ((String) -> Unit)?,
    private val onErrorCallback: ((String) -> Unit)?,
) : Dialog(activity, R.style.FullScreenDialogStyle), LoginView2, LayoutHeightTracker.HeightCallback, WebViewLoader {

    /**
     * Created in init with this dialog as its view; the key listener setup relies on it being a
     * LoginViewActionsImpl.
     */
    private val callbacks: LoginViewActions
    private lateinit var loginWebView: LoginWebView
    private var loadingView: View? = null
    /**
     * True while the app bar is shown; exposed through areBarsVisible.
     */
    private var loginEnabled = true
    /**
     * Non-null only between onStart and onStop, so offset refreshes reach a tracker only while the
     * dialog is started.
     */
    private var lifecycleObserver: LayoutHeightTracker? = null

    private val viewBinding = DialogLoginBinding.inflate(layoutInflater)

    init {
        // Must come before setupViews, which adds the web view to the binding's container.
        setContentView(viewBinding.root)
        setCancelable(true)
        callbacks = LoginViewActionsImpl(
            this,
            endpointsConfig,
            urlsProvider,
            webUtils,
            onUserHasLoggedListener,
            onUserCanceledListener,
        )
        setOnKeyListener((callbacks as LoginViewActionsImpl).createKeyListener())
        setupViews(isNewUserFlow)
        // The tracker is still null here, so this only sets the flag without refreshing any
        // offset.
        setLoginEnabled(true)
    }

    override fun onHeightChanged(height: Int) {
        // Applies the tracked height to the web view in place of the parent-matching height it was
        // added with.
        loginWebView.updateLayoutParams<RelativeLayout.LayoutParams> { this.height = height }
    }

    override fun areBarsVisible(): Boolean = loginEnabled

    fun hideLoadingView() {
        loadingView?.gone()
    }

    private fun setupToolbar() {
        viewBinding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                // The close item notifies the actions before cancelling the dialog and reports the
                // click as handled; other items are left unhandled.
                R.id.close -> {
                    callbacks.onCloseClicked?.invoke()
                    cancel()
                    true
                }

                else -> {
                    false
                }
            }
        }
    }

    private fun setupViews(isNewUserFlow: Boolean) {
        setupToolbar()
        createWebView(isNewUserFlow)
    }

    private fun createWebView(isNewUserFlow: Boolean) {
        loginWebView = LoginWebView(
            context,
            activity,
            callbacks.onLoginRequested,
            callbacks.webViewClient,
            callbacks.onFacebookLogin,
            callbacks.onExternalLoginResult,
            callbacks.onGoogleLogin,
            callbacks.onFacebookLoginResult,
            isNewUserFlow,
            endpointsConfig,
            userProvider,
            remoteConfigManager,
            commonWebUtils,
            preferenceUtils,
            onSuccessCallback,
            onErrorCallback,
        )

        // Fills the container at first; onHeightChanged later replaces the height.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        viewBinding.container.addView(loginWebView, layoutParams)
    }

    private fun setLoginEnabled(enabled: Boolean) {
        loginEnabled = enabled
        // Lets the tracker recompute with the new areBarsVisible value.
        lifecycleObserver?.refreshOffset()
    }

    fun showLoadingView() {
        // The loading view is created and added to the container on first use, and is only made
        // visible afterwards. hideLoadingView hides it without removing it.
        val currentProgress = loadingView
        if (currentProgress != null) {
            currentProgress.visibility = View.VISIBLE
        } else {
            val view = CorporateLoadingView(context)
            loadingView = view
            viewBinding.container.addView(view)
        }
    }

    override fun loadUrl(url: String) {
        loginWebView.executeJavascript(url)
    }

    override fun hideNavigationIcon() {
        viewBinding.toolbar.navigationIcon = null
    }

    override fun reloadPage() {
        loginWebView.showConnectionError()
    }

    override fun pauseWebView() {
        loginWebView.sendVerificaComSessionResult()
    }

    override fun onStart() {
        super.onStart()
        // Each start builds a fresh tracker; onStop detaches and clears it.
        lifecycleObserver = LayoutHeightTracker(this, keyboardUtils)
    }

    override fun onStop() {
        lifecycleObserver?.detach()
        lifecycleObserver = null
        super.onStop()
    }

    override fun resumeWebView() {
        loginWebView.hideConnectionError()
    }

    override fun showBackNavigation() {
        viewBinding.toolbar.run {
            setNavigationIcon(R.drawable.prism_ic_back)
            setNavigationOnClickListener {
                loginWebView.goBack()
            }
        }
    }

    override fun setLoadingVisible(visible: Boolean) = if (visible) showLoadingView() else hideLoadingView()

    override fun loadUrlWithHeaders(url: String) {
        // Uses the WebViewLoader loadUrl overload, which takes the web view and the user, remote
        // config, user agent and preference stores, unlike this class's single-argument loadUrl.
        loadUrl(
            loginWebView,
            url,
            userProvider,
            remoteConfigManager,
            commonWebUtils,
            preferenceUtils,
        )
    }

    override fun canGoBack(): Boolean = loginWebView.canGoBack()

    override fun goBack() = loginWebView.goBack()

    override fun hideAppBar() {
        setLoginEnabled(false)
        viewBinding.appBarLayout.gone()
    }

    override fun showAppBar() {
        setLoginEnabled(true)
        viewBinding.appBarLayout.visible()
    }

    override fun setTitle(title: String?) {
        // Titles that are empty or contain the #TITLE# placeholder, the configured domain or
        // about:blank are ignored, leaving the previous toolbar title. For example, a page title
        // of about:blank does not replace it.
        val invalidUrl = title.isNullOrEmpty() ||
            title.contains("#TITLE#") ||
            title.contains(endpointsConfig.domain) ||
            title.contains("about:blank".lowercase())

        if (!invalidUrl) {
            viewBinding.toolbar.title = title
        }
    }
}
