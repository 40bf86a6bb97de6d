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
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotLauncher
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.commons.utils.ClipboardHelper
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.domain.managers.UrlValidator
import net.wellavik.launcher.domain.usecases.GetMainTabsUseCase
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.managers.ConciergeStatusManager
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
        single {
            // The tracking fallback flag is read once, when this singleton is created.
            ConciergeStatusManager(
                get(),
                endpointsConfig,
                get(),
                get(),
                get<FeatureFlags>().isTrackingFallbackEnabled()
            )
        } bind ChatbotLauncher::class



    }
