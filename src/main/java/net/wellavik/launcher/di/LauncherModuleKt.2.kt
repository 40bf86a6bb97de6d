package net.wellavik.launcher.di

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.squareup.okhttp.OkHttpClient
import mx.com.wellavik.launcher.R
import net.wellavik.core.core_domain_review.usecases.isnewappupdate.IsNewAppUpdateUseCase
import net.wellavik.core.core_domain_review.usecases.setappversion.SetAppVersionUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.hastoshowapplayer.HasToShowAppLayerUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.isappinrecommendedversion.IsAppInRecommendedVersionUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.markcloseclickedonupdateappalert.MarkCloseClickedOnUpdateAppAlertUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.markupdateclickedonupdateappalert.MarkUpdateClickedOnUpdateAppAlertUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.resetupdateappbuttoninteractions.ResetUpdateAppButtonInteractionsUseCase
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.framework.network.ExperimentEncoder
import net.wellavik.framework.network.NetworkConnectionType
import net.wellavik.framework.network.WebRequestConfig
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.MenuDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.commons.utils.ClipboardHelper
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.domain.managers.UrlValidator
import net.wellavik.launcher.domain.usecases.GetMainTabsUseCase
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.core.navigation.DeepLinkNavigator
import net.wellavik.launcher.presentation.core.navigation.NavigationHandler
import net.wellavik.launcher.presentation.core.navigation.PermissionLauncher
import net.wellavik.launcher.presentation.customviews.tools.planning.PlanningEntityFactory
import net.wellavik.launcher.presentation.customviews.tools.planning.PlanningEntityProvider
import net.wellavik.launcher.presentation.screens.chat.ChatPresenter
import net.wellavik.launcher.presentation.screens.main.chat.ChatBubblePresenter
import net.wellavik.launcher.presentation.screens.main.logindialog.DefaultLoginDialogView
import net.wellavik.launcher.presentation.screens.main.moremenu.MoreMenuPanel
import net.wellavik.launcher.presentation.screens.main.updateappalert.UpdateAppAlertActions
import net.wellavik.launcher.presentation.screens.main.updateappalert.UpdateAppAlertViewModel
import net.wellavik.launcher.presentation.screens.main.userstate.UserState
import net.wellavik.launcher.presentation.screens.main.userstate.UserStateManager
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewBindings
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel2
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.ChatJavascriptProxy
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.LoginJavascriptProxy
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebViewJavascriptProxy
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewConfig
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewPresenter
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewViewModel
import net.wellavik.launcher.utils.AuthUrlChecker
import net.wellavik.launcher.utils.AuthUrlCheckerImpl
import net.wellavik.launcher.utils.ContextHelper
import net.wellavik.launcher.utils.DeepLinkManager
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.HttpRedirectResolver
import net.wellavik.launcher.utils.PermissionResultHandler
import net.wellavik.launcher.utils.PermissionResultHandlerImpl
import net.wellavik.launcher.utils.PhotoUploadState
import net.wellavik.launcher.utils.PhotoUploadStateImpl
import net.wellavik.launcher.utils.RedirectResolver
import net.wellavik.launcher.utils.SharedPreferencesTutorialStatus
import net.wellavik.launcher.utils.TabBarLayout
import net.wellavik.launcher.utils.TimeoutController
import net.wellavik.launcher.utils.TimeoutControllerImpl
import net.wellavik.launcher.utils.TutorialStatus
import net.wellavik.launcher.utils.UrlBuilder
import net.wellavik.launcher.utils.UrlUtils
import net.wellavik.launcher.utils.UrlUtilsImpl
import net.wellavik.launcher.utils.WebUrlResolver
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrorTracker
import net.wellavik.launcher.presentation.core.navigation.NavigationV2Router
import net.wellavik.libraries.android.extensions.getAndroidId
import net.wellavik.libraries.android.extensions.getAppVersionName
import net.wellavik.planner.android.managers.handler.WebviewCookieJar
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import net.wellavik.planner.ui.activities.external.ExternalActivity
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import timber.log.Timber

fun launcherModule(endpointsConfig: UrlProvider, homeTabUrl: String, vendorsTabHomeUrl: String) =
    module {
        // The first navigator is only used while the feature flag is on
        single<Any> {
            // DeepLinkNavigator is built before takeIf checks the flag, so it is created even when
            // the flag is off and then dropped. The flag is read once, when this singleton is
            // first created. Callers must ask for NavigationHandler, since the primary type here
            // is Any.
            DeepLinkNavigator(get(), get(), get()).takeIf { get<FeatureFlags>().isNavigationV2Enabled() } ?: NavigationV2Router(
                get(),
                get(),
                get()
            )
        } bind NavigationHandler::class

        single { ContextHelper(get()) } bind DeepLinkManager::class

        single { HttpRedirectResolver(get(), get()) } bind RedirectResolver::class

        single { PhotoUploadStateImpl(get()) } bind PhotoUploadState::class

        single { PermissionLauncher() }

        single {
            // The vendors tab home URL is the raw value passed to launcherModule, not a URL built
            // from endpointsConfig.
            WebViewLocationHelper(get(), vendorsTabHomeUrl, get(), get<PreferenceStore>())
        }

        single {
            ChatPresenter(
                get<ChatbotManager>(),
                get<FeatureFlags>(),
                get<PreferenceStore>(),
            )
        } bind ChatbotUi::class

        single {
            UserStateManager(
                androidContext(),
                get(),
                get(),
                get(),
                get(),
                endpointsConfig,
                get(),
                get(),
                get(),
                get(),
                get(),
                get<WebUtils>(),
                get<PreferenceStore>()
            )
        } bind UserState::class

        // Callers must pass the instance id with parametersOf(Int). Each resolution returns a new
        // proxy tied to that id.
        factory { (webViewCoreneoInstanceId: Int) ->
            WebViewJavascriptProxy(
                webViewCoreneoInstanceId,
                get(),
                get()
            )
        }

        factory { ChatJavascriptProxy(get()) }

        factory { LoginJavascriptProxy(get()) }

        factory { PlanningEntityFactory(endpointsConfig, get()) } bind PlanningEntityProvider::class

        factory {
            PermissionResultHandlerImpl(
                get(),
                get()
            )
        } bind PermissionResultHandler::class

        // The extra key contains a literal "$", escaped so Kotlin does not treat it as a template.
        // It must match the key ExternalActivity reads. The URL is a plain concatenation, so the
        // resource path supplies any separator.
        single(named("legalTermsIntent")) {
            Intent(androidContext(), ExternalActivity::class.java).apply {
                putExtra(
                    "ExternalActivity\$Url",
                    endpointsConfig.getWebUrl() + androidContext().getString(R.string.legal_terms_path)
                )
            }
        }

        // This is a singleton, so every caller receives the same Intent instance. The extra key
        // and concatenation follow the same rule as the legal terms intent.
        single(named("privacyPolicyIntent")) {
            Intent(androidContext(), ExternalActivity::class.java).apply {
                putExtra(
                    "ExternalActivity\$Url",
                    endpointsConfig.getWebUrl() + androidContext().getString(R.string.legal_privacy_path)
                )
            }
        }

        single {
            // A new com.squareup.okhttp client is created here and is not taken from Koin. It does
            // not share the okhttp3 logging interceptor or WebviewCookieJar registered in this
            // module.
            WebUrlResolver(
                get(),
                OkHttpClient(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get<UserAgentProvider>()
            )
        } bind WebUtils::class

        // Injecting UpdateAppAlertActions gives this view model.
        viewModel {
            UpdateAppAlertViewModel(
                get<IsNewAppUpdateUseCase>(),
                get<HasToShowAppLayerUseCase>(),
                get<MarkUpdateClickedOnUpdateAppAlertUseCase>(),
                get<MarkCloseClickedOnUpdateAppAlertUseCase>(),
                get<IsAppInRecommendedVersionUseCase>(),
                get<ResetUpdateAppButtonInteractionsUseCase>()
            )
        } bind UpdateAppAlertActions::class

        viewModel { (bindings: MainViewBindings) ->
            val mainView = bindings.getMainView()
            // mainView is cast to Context twice, so the bound main view must be a Context or
            // creation throws ClassCastException. DownloadHelper gets null when the main view is
            // not an Activity. The get with parametersOf hands getBaseView() to whichever
            // definition fills that slot, so that definition must accept it as a parameter.
            MainViewModel2(
                get<SetAppVersionUseCase>(),
                get<ConsentController>(),
                mainView as Context,
                mainView,
                MoreMenuPanel(
                    mainView as Context,
                    bindings.getMenuItems(),
                    bindings.getSlidingUpPanel(),
                    get<ClipboardHelper>(),
                    get<MenuDataStore>(),
                    get<WebUtils>(),
                    bindings.getUpdateHomeTab(),
                    bindings.getOnMoreMenuMessagesClicked(),
                    bindings.getOnMoreMenuProfileClicked(),
                    bindings.getOnProfileLoginClicked()
                ),
                get { parametersOf(mainView.getBaseView()) },
                ChatBubblePresenter(
                    mainView,
                    bindings.getBubblePusher(),
                    bindings.getRoundedImagePusher(),
                    bindings.getBadgePusher(),
                    get<ChatbotManager>(),
                    get(),
                    get<PreferenceStore>()
                ),
                DefaultLoginDialogView(
                    mainView.getSupportActivity(),
                    endpointsConfig,
                    get(),
                    get(),
                    get(),
                    get<UserAgentProvider>(),
                    get<WebUtils>(),
                    get<PreferenceStore>(),
                    get(),
                    bindings.getOnMoreMenuLoginClicked(),
                    bindings.getOnMoreMenuLogoutClicked()
                ),
                get(),
                get(),
                get(),
                DownloadHelper(mainView.takeIf { it is Activity } as? Activity),
                UrlBuilder(get(), endpointsConfig),
                get<NavigationHandler>(),
                get<PlannerDeepNavigation>(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get<GetMainTabsUseCase>(),
                homeTabUrl,
                endpointsConfig,
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get<AuthUrlChecker>(),
                get<PreferenceStore>()
            )
        } bind MainViewModel::class

        // Callers pass a WebViewConfig with parametersOf. Its getters supply the view and layout
        // values, and everything else comes from Koin.
        viewModel { (config: WebViewConfig) ->
            WebViewPresenter(
                get(),
                config.getView(),
                config.getUrlHome(),
                config.getTitleBarHeight(),
                config.getToolbarHeight(),
                config.getContentPadding(),
                config.getProgressHeight(),
                config.getScale(),
                config.isZoomEnabled(),
                config.isOfflineMode(),
                config.getDataProvider(),
                config.getJavascriptInterfaceManager(),
                config.isLoggedIn(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                endpointsConfig,
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get<AuthUrlChecker>(),
                get<UrlUtils>(),
                get<PreferenceStore>()
            )
        } bind WebViewViewModel::class
    }
