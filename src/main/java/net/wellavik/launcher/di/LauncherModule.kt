/*
 * Builds one Koin module for the launcher. It holds the endpoint base URLs, the network logging
 * and request headers, the web-section routing and bridge objects, and the main, web-view, chat,
 * user-state and update-alert presenters. Every entry reads the UrlProvider passed in. Most other
 * dependencies come from get(), so each type asked for must be resolvable from the Koin graph when
 * the entry is first built. Entries declared with single are built once, on first request, and
 * then shared. Entries declared with factory are rebuilt on every injection, and viewModel entries
 * follow the owner's ViewModel scope.
 */
package net.wellavik.launcher.di

import net.wellavik.core.core_domain_review.usecases.isnewappupdate.IsNewAppUpdateUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.hastoshowapplayer.HasToShowAppLayerUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.isappinrecommendedversion.IsAppInRecommendedVersionUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.markcloseclickedonupdateappalert.MarkCloseClickedOnUpdateAppAlertUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.markupdateclickedonupdateappalert.MarkUpdateClickedOnUpdateAppAlertUseCase
import net.wellavik.core.core_domain_updateapplayer.usecases.resetupdateappbuttoninteractions.ResetUpdateAppButtonInteractionsUseCase
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.presentation.customviews.tools.planning.PlanningEntityFactory
import net.wellavik.launcher.presentation.customviews.tools.planning.PlanningEntityProvider
import net.wellavik.launcher.presentation.screens.chat.ChatPresenter
import net.wellavik.launcher.presentation.screens.main.updateappalert.UpdateAppAlertActions
import net.wellavik.launcher.presentation.screens.main.updateappalert.UpdateAppAlertViewModel
import net.wellavik.launcher.presentation.screens.main.userstate.UserState
import net.wellavik.launcher.presentation.screens.main.userstate.UserStateManager
import android.content.SharedPreferences
import android.app.Activity
import android.content.Context
import net.wellavik.core.core_domain_review.usecases.setappversion.SetAppVersionUseCase
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.launcher.commons.legacycode.data.utils.MenuDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import net.wellavik.launcher.commons.utils.ClipboardHelper
import net.wellavik.launcher.presentation.screens.main.chat.ChatBubblePresenter
import net.wellavik.launcher.presentation.screens.main.logindialog.DefaultLoginDialogView
import net.wellavik.launcher.presentation.screens.main.moremenu.MoreMenuPanel
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewBindings
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModelImpl
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import org.koin.core.parameter.parametersOf
import android.content.Intent
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.presentation.core.navigation.DeepLinkNavigator
import net.wellavik.launcher.presentation.core.navigation.NavigationHandler
import net.wellavik.launcher.presentation.core.navigation.PermissionLauncher
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.ChatJavascriptProxy
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.LoginJavascriptProxy
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebViewJavascriptProxy
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewConfig
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewPresenter
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewViewModel
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.utils.ContactsManager
import net.wellavik.launcher.utils.ContextHelper
import net.wellavik.launcher.utils.DeepLinkManager
import net.wellavik.launcher.utils.HttpRedirectResolver
import net.wellavik.launcher.utils.PermissionResultHandler
import net.wellavik.launcher.utils.PermissionResultHandlerImpl
import net.wellavik.launcher.utils.PhotoUploadState
import net.wellavik.launcher.utils.PhotoUploadStateImpl
import net.wellavik.launcher.utils.RedirectResolver
import net.wellavik.launcher.utils.UrlBuilder
import net.wellavik.launcher.utils.WebUrlResolver
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.planner.ui.activities.external.ExternalActivity
import com.squareup.okhttp.OkHttpClient
import org.koin.androidx.viewmodel.dsl.viewModel
import androidx.preference.PreferenceManager
import net.wellavik.framework.network.ExperimentEncoder
import net.wellavik.framework.network.NetworkConnectionType
import net.wellavik.framework.network.WebRequestConfig
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotLauncher
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.domain.managers.UrlValidator
import net.wellavik.launcher.domain.usecases.GetMainTabsUseCase
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.managers.ConciergeStatusManager
import net.wellavik.launcher.utils.AuthUrlChecker
import net.wellavik.launcher.utils.AuthUrlCheckerImpl
import net.wellavik.launcher.utils.SharedPreferencesTutorialStatus
import net.wellavik.launcher.utils.TabBarLayout
import net.wellavik.launcher.utils.TimeoutController
import net.wellavik.launcher.utils.TimeoutControllerImpl
import net.wellavik.launcher.utils.TutorialStatus
import net.wellavik.launcher.utils.UrlUtils
import net.wellavik.launcher.utils.UrlUtilsImpl
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrorTracker
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrors
import net.wellavik.libraries.android.extensions.appVersion
import net.wellavik.libraries.android.extensions.customerUserId
import net.wellavik.planner.android.managers.handler.WebviewCookieJar
import net.wellavik.planner.features.gallery.managers.GalleryManager
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import timber.log.Timber

/**
 * The three arguments are captured by the definition lambdas. Of the two strings, only
 * MainViewModelImpl reads homeTabUrl, and only WebViewLocationHelper reads vendorsTabHomeUrl.
 */
fun createLauncherModule(endpointsConfig: UrlProvider, homeTabUrl: String, vendorsTabHomeUrl: String) =
    module {
        // Because of the bind, a request for NonFatalErrorTracker or for NonFatalErrors returns
        // the same single instance.
        single { NonFatalErrorTracker(endpointsConfig, get<FeatureFlags>()) } bind NonFatalErrors::class

        single { TabBarLayout(get()) }

        single { UrlValidator() }
        // Each base URL joins a host with a version and ends with "/". For example, appUsersUrl
        // "A" and onboardingVersion "v2" give "A/v2/". The string is computed once, on its first
        // request.
        single<String>(named("base_url_onboarding")) { "${endpointsConfig.appUsersUrl}/${endpointsConfig.onboardingVersion}/" }
        // The nativeHscV2Enabled flag is read only when this singleton is first built. If the flag
        // changes later, the cached vendors URL keeps the version chosen at that moment.
        single<String>(named("base_url_vendors")) { "${endpointsConfig.coreUrl}/${endpointsConfig.getVendorsVersion(get<FeatureFlags>().nativeHscV2Enabled)}/" }
        single<String>(named("base_url_chat")) { "${endpointsConfig.coreUrl}/${endpointsConfig.chatVersion}/" }
        single<String>(named("base_url_home")) { "${endpointsConfig.coreUrl}/${endpointsConfig.homeVersion}/" }
        single<String>(named("domain_value")) { endpointsConfig.webDomain }
        // Since this is fixed to false, the logging interceptor below always resolves to BASIC
        // level.
        single<Boolean>(named("is_debug")) { false }

        // NetworkConnectionType is used without a constructor call, so it is a Kotlin object. That
        // object itself is registered and also served for WebRequestConfig.
        single { NetworkConnectionType } bind WebRequestConfig::class

        // This returns the default preferences file of the Context registered through
        // androidContext(). TutorialStatus below opens the same file.
        single<SharedPreferences> { PreferenceManager.getDefaultSharedPreferences(androidContext()) }

        // GetMainTabsUseCase also receives the FeatureFlags instance, so tab building can depend
        // on flag state.
        single { GetMainTabsUseCase(get(), endpointsConfig, get<FeatureFlags>()) }

        // The map is built once, so the app version, customer user id and encoded experiments are
        // captured at first injection. Later remote-config changes do not reach these headers.
        single<Map<String, String>>(named("request_headers")) {
            mapOf(
                "x-app-users-android" to androidContext().appVersion(),
                "x-app-users-android-customer-user-id" to androidContext().customerUserId(),
                "x-app-exp" to ExperimentEncoder.encodeExperiments(get<RemoteConfigManager>())
            )
        }

        single {
            // Every line OkHttp logs is forwarded to Timber at debug level, so it shows only where
            // a Timber tree has been planted.
            HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    Timber.d(message)
                }
            }).apply {
                // The level is chosen from the named is_debug Boolean: BODY when it is true and
                // BASIC when it is false.
                setLevel(if (get<Boolean>(named("is_debug"))) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.BASIC)
            }
        }

        // WebviewCookieJar is built from the endpoint config and shared as one instance, so every
        // consumer sees the same cookie store.
        single { WebviewCookieJar(endpointsConfig) }

        // As a factory, this re-reads connectionType on every injection. Consumers therefore get
        // the value current at that moment, not one captured at startup.
        factory(named("connectionType")) { NetworkConnectionType.connectionType }

        // A new wrapper is made per injection, but each one wraps the default preferences of the
        // Context resolved by get(). Tutorial state is therefore shared across instances.
        factory {
            SharedPreferencesTutorialStatus(
                PreferenceManager.getDefaultSharedPreferences(get())
            )
        } bind TutorialStatus::class

        // These three implementations are singletons bound to their interfaces, so asking for
        // either the class or the interface returns the same object.
        single { TimeoutControllerImpl() } bind TimeoutController::class
        single { AuthUrlCheckerImpl(get()) } bind AuthUrlChecker::class
        single { UrlUtilsImpl() } bind UrlUtils::class
    

        // The web sections: routing of the URLs the app opens, their bridges and view models.
        // The first navigator is only used while the feature flag is on
        single<Any> {
            // DeepLinkNavigator is built before takeIf checks the flag, so it is created even when
            // the flag is off and then dropped. The flag is read once, when this singleton is
            // first created. Callers must ask for NavigationHandler, since the primary type here
            // is Any. The router for the flag off is DeepLinkNavigator too.
            DeepLinkNavigator(get(), get(), get()).takeIf { get<FeatureFlags>().navigationV2Enabled } ?: DeepLinkNavigator(
                get(),
                get(),
                get()
            )
        } bind NavigationHandler::class

        // Asking for DeepLinkManager yields this ContextHelper singleton.
        single { ContextHelper(get()) } bind DeepLinkManager::class

        // HttpRedirectResolver takes two dependencies resolved by type, and one instance serves
        // every RedirectResolver request.
        single { HttpRedirectResolver(get(), get()) } bind RedirectResolver::class

        // Upload state lives in one shared instance, so all consumers of PhotoUploadState observe
        // the same progress.
        single { PhotoUploadStateImpl(get()) } bind PhotoUploadState::class

        single { PermissionLauncher() }

        // UrlBuilder combines one resolved dependency with the endpoint config given to this
        // module.
        single { UrlBuilder(get(), endpointsConfig) }

        // ContactsManager gets the Koin-registered Context, not an Activity, so it does not depend
        // on any screen's lifetime.
        single { ContactsManager(androidContext()) }

        // This is the only consumer of vendorsTabHomeUrl. PreferenceStore is requested explicitly
        // by type.
        single {
            WebViewLocationHelper(get(), vendorsTabHomeUrl, get(), get<PreferenceStore>())
        }

        // Callers must supply the Int instance id through parametersOf. Without it Koin cannot
        // destructure the parameters and resolution fails. A new proxy is created for each
        // request.
        factory { (webViewCoreneoInstanceId: Int) ->
            WebViewJavascriptProxy(
                webViewCoreneoInstanceId,
                get(),
                get()
            )
        }

        // Chat and login proxies are factories, so each web view asking for one gets its own
        // object.
        factory { ChatJavascriptProxy(get()) }

        factory { LoginJavascriptProxy(get()) }

        // A fresh permission handler is made per injection and is served for
        // PermissionResultHandler.
        factory {
            PermissionResultHandlerImpl(
                get(),
                get()
            )
        } bind PermissionResultHandler::class

        // The extra key is written with an escaped dollar sign, so it is the literal text
        // ExternalActivity$Url. Its value is webUrl followed by the legal-terms path string
        // resource. One Intent object is shared by everyone who injects it.
        single(named("legalTermsIntent")) {
            Intent(androidContext(), ExternalActivity::class.java).apply {
                putExtra(
                    "ExternalActivity\$Url",
                    endpointsConfig.webUrl + androidContext().getString(R.string.legal_terms_path)
                )
            }
        }

        // This matches legalTermsIntent except for the string resource appended to webUrl.
        single(named("privacyPolicyIntent")) {
            Intent(androidContext(), ExternalActivity::class.java).apply {
                putExtra(
                    "ExternalActivity\$Url",
                    endpointsConfig.webUrl + androidContext().getString(R.string.legal_privacy_path)
                )
            }
        }

        // WebUrlResolver is handed its own OkHttpClient created inline, not one obtained from
        // Koin. The other dependencies are resolved by position type. The resolver is also what
        // WebUtils requests return, including those inside the main view model.
        single {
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

        // Callers pass a MainViewBindings through parametersOf, and every view-bound value is
        // taken from it.
        viewModel { (bindings: MainViewBindings) ->
            val mainView = bindings.mainView
            // bindings.mainView must be a Context, or the casts inside this call throw.
            // MoreMenuPanel, ChatBubblePresenter and DefaultLoginDialogView are created per view
            // model, not fetched from Koin. DownloadHelper receives null when mainView is not an
            // Activity, because takeIf and as? both yield null in that case. The get with
            // parametersOf passes the view's base view to whatever type sits in that constructor
            // slot.
            MainViewModelImpl(
                get<SetAppVersionUseCase>(),
                get<ConsentController>(),
                mainView as Context,
                mainView,
                MoreMenuPanel(
                    mainView as Context,
                    bindings.menuItems,
                    bindings.slidingUpPanelLayout,
                    get<ClipboardHelper>(),
                    get<MenuDataStore>(),
                    get<WebUtils>(),
                    bindings.updateHomeTab,
                    bindings.onMoreMenuMessagesClicked,
                    bindings.onMoreMenuProfileClicked,
                    bindings.onProfileLoginClicked
                ),
                get { parametersOf(mainView.getBaseView()) },
                ChatBubblePresenter(
                    mainView,
                    bindings.bubblePusher,
                    bindings.roundedImageViewPusher,
                    bindings.badgePusher,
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
                    bindings.onMoreMenuLoginClicked,
                    bindings.onMoreMenuLogoutClicked
                ),
                get(),
                get(),
                get(),
                DownloadHelper(mainView.takeIf { it is Activity } as? Activity),
                get<ContactsManager>(),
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

        // Callers pass a WebViewConfig with parametersOf. Its values supply the view and layout
        // values, and everything else comes from Koin.
        viewModel { (config: WebViewConfig) ->
            WebViewPresenter(
                get(),
                config.view,
                config.urlHome,
                config.titleBarHeight,
                config.toolbarHeight,
                config.contentPadding,
                config.progressHeight,
                config.scale,
                config.zoomEnabled,
                config.offlineMode,
                config.dataProvider,
                config.javascriptInterfaceManager,
                config.loggedIn,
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

        // One ChatPresenter serves the whole app as ChatbotUi, built from the chatbot manager, the
        // feature flags and the preference store.
        single {
            ChatPresenter(
                get<ChatbotManager>(),
                get<FeatureFlags>(),
                get<PreferenceStore>(),
            )
        } bind ChatbotUi::class

        // UserStateManager is a singleton built with the Koin-registered Context and the endpoint
        // config. Every UserState consumer therefore shares one user-state instance.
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

        // A new PlanningEntityFactory is created per injection and returned for
        // PlanningEntityProvider requests.
        factory { PlanningEntityFactory(endpointsConfig, get()) } bind PlanningEntityProvider::class

        // The update-alert view model is composed only of use cases: checking for a new update,
        // whether to show the layer, and whether the app is in the recommended version. Others
        // record update or close clicks and reset those interactions.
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

        // GalleryManager takes no dependencies and is shared as one instance.
        single { GalleryManager() }
        // The tracking-fallback flag is read once and passed as a plain Boolean. A later change to
        // FeatureFlags is therefore not seen by this singleton, which also serves ChatbotLauncher
        // requests.
        single {
            ConciergeStatusManager(
                get(),
                endpointsConfig,
                get(),
                get(),
                get<FeatureFlags>().isTrackingFallbackEnabled
            )
        } bind ChatbotLauncher::class
    }
