/*
 * Drives the launcher's main screen. MainViewModelImpl owns the tab layout, the per-tab screen
 * stacks kept by the deep navigation controller, and the bridge calls that web pages make into the
 * app. Tab routes come once from GetMainTabsUseCase. initialize turns them into root screens
 * (setupTabFragments) and then into TabLayout tabs (setupTabLayout), before it wires the menu and
 * the session work. URLs from pages, intents, push events and deep links pass through openUrl,
 * dispatchInnerNavigation, handleUrlInTabs and showUrl. Each ends as a tab switch, a
 * WebViewFragment added to a tab, a Custom Tab or an external intent. Many Rx subscriptions are
 * added to disposables, which onCleared disposes, and the small provider objects and runnables at
 * the top hold Koin lookups, failure mapping and UI steps that the view model hands off.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.animation.BounceInterpolator
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import io.reactivex.Observer
import net.wellavik.launcher.commons.data.EventBus
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableObserver
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import me.leolin.shortcutbadger.ShortcutBadger
import mx.com.wellavik.launcher.R
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.core.core_domain_linkslayer.usecases.LinksLayerUseCase
import net.wellavik.core.core_domain_review.usecases.setappversion.SetAppVersionUseCase
import net.wellavik.core.core_domain_tracking.usecases.trackexperimentinfo.TrackExperimentInfoContract
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.ManageTaskBottomSheet
import net.wellavik.libs.core_domain_task.usecases.changestatustask.completetask.CompleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.changestatustask.incompletetask.IncompleteTaskUseCase
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigationController
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.framework.network.DataServiceSource
import net.wellavik.framework.network.NetworkListener
import net.wellavik.framework.network.WebViewLoader
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.api.models.UserMenu
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotLauncher
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.commons.legacycode.managers.cookies.SessionCookies
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.PushTokenHandler
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.data.entities.maintab.EmptyTabRoute
import net.wellavik.launcher.data.entities.maintab.FallbackTabRoute
import net.wellavik.launcher.data.entities.maintab.RedirectTabRoute
import net.wellavik.launcher.data.entities.maintab.TabRoute
import net.wellavik.launcher.data.entities.maintab.TrackedTabRoute
import net.wellavik.launcher.data.entities.maintab.TypedTabRoute
import net.wellavik.launcher.data.entities.maintab.no_content.NoContentState
import net.wellavik.launcher.domain.managers.UrlValidator
import net.wellavik.launcher.domain.usecases.GetMainTabsUseCase
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.community.creatediscussion.CreateDiscussionDialog
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionTypeSelector
import net.wellavik.launcher.presentation.core.ScreenHost
import net.wellavik.launcher.presentation.core.WebFragment
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.launcher.presentation.core.navigation.DeepLinkNavigator2
import net.wellavik.launcher.presentation.core.navigation.NavigationHandler
import net.wellavik.launcher.presentation.customviews.tools.planning.views.PlanningToolsFragment
import net.wellavik.launcher.presentation.homescreen.HomeScreenFactory
import net.wellavik.launcher.presentation.homescreen.HomeScreenFragment
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.main.bottomalert.BottomAlert
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.main.logindialog.LoginDialogView
import net.wellavik.launcher.presentation.screens.main.model.MainViewEvent
import net.wellavik.launcher.presentation.screens.main.moremenu.MoreMenu
import net.wellavik.launcher.presentation.screens.main.reviews.ReviewsHost
import net.wellavik.launcher.presentation.screens.main.userstate.UserState
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity
import net.wellavik.launcher.presentation.screens.providers.hub.HubScreen
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorSearchState
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper
import net.wellavik.launcher.presentation.screens.webview.WebViewScreen
import net.wellavik.launcher.presentation.screens.webview.WebViewState
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.ToolbarManager
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedActivity
import net.wellavik.launcher.tracking.deeplinktracker.DeepLinkTracker
import net.wellavik.launcher.tracking.model.OriginZone
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.launcher.utils.AuthUrlChecker
import net.wellavik.launcher.utils.ContactsManager
import net.wellavik.launcher.utils.DeepLinkManager
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.FileDownloadRequest
import net.wellavik.launcher.utils.NotificationHelper
import net.wellavik.launcher.utils.PhotoUploadState
import net.wellavik.launcher.utils.PlainDownloadRequest
import net.wellavik.launcher.utils.RedirectResolver
import net.wellavik.launcher.utils.TimeoutController
import net.wellavik.launcher.utils.UrlBuilder
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.launcher.views.adapters.MenuExpandableAdapter
import net.wellavik.libraries.android.extensions.appVersion
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.openInCustomTabs
import net.wellavik.libraries.android.extensions.sendIntentUri
import net.wellavik.libraries.android.extensions.sendIntentUrl
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.matchesPattern
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.libraries.base.interfaces.ViewStateOwner
import net.wellavik.libraries.httpclient.client.HttpCallSummary
import net.wellavik.libraries.lib_design_system.extension.createGPTab
import net.wellavik.libraries.lib_design_system.extension.loadTabIcon
import net.wellavik.libraries.lib_design_system.extension.setBadge
import net.wellavik.libraries.lib_design_system.extension.setGPIconRes
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libraries.lib_realtime.client.RealtimeClient
import net.wellavik.libraries.lib_session.usecases.addnewsession.AddNewSessionUseCase
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthError
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthError
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.libs.lib_preferences.usecases.trackexperimentinfo.gettrackexperimentinfodone.GetTrackExperimentInfoDoneUseCase
import net.wellavik.libs.lib_preferences.usecases.trackexperimentinfo.savetrackexperimentinfodone.SaveTrackExperimentInfoDoneUseCase
import net.wellavik.libs.lib_preferences.usecases.userinfo.auth.saveauth.SaveAuthUseCase
import net.wellavik.libs.lib_preferences.usecases.userinfo.backgroundphoto.savebackgroundphoto.SaveBackgroundPhotoUseCase
import net.wellavik.libs.lib_preferences.usecases.userinfo.weddingdate.saveweddingdate.SaveWeddingDateUseCase
import net.wellavik.libs.lib_pusher.PusherClient
import net.wellavik.libs.lib_pusher.exception.PusherSubscriptionException
import net.wellavik.libs.lib_pusher.model.JsonPusherEvent
import net.wellavik.libs.lib_pusher.model.PusherSubscriptionEvent
import net.wellavik.libs.lib_pusher.model.PusherSubscriptionEventChat
import net.wellavik.libs.lib_pusher.model.PusherSubscriptionEventLead
import net.wellavik.navigation_structure.interfaces.NavigationBackHandler
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.navigation_structure.interfaces.NavigationTarget2
import net.wellavik.navigation_structure.interfaces.RootNode
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController
import net.wellavik.notifications.NotificationBanner.BannerType
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.core_surveys.managers.SurveyController
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.InboxConversationFragment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.InboxHomeFragment
import net.wellavik.planner.features.reviews.viewmodel.ReviewsViewContract
import net.wellavik.planner.lib.legacy.LegacyFeatureFlag
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import net.wellavik.planner.multi.auth.activities.auth.model.AuthOrigin
import net.wellavik.planner.multi.auth.activities.auth.model.AuthSession
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.ChecklistFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.TaskDetailFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.GuestListFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListNavigator
import net.wellavik.planner.multi.home.presentation.fragments.HomeScreenFragment as PlannerHomeScreenFragment
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingCookieStore
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import timber.log.Timber

/**
 * A () -> Boolean that answers true on every call; openChatbot passes it to the chat launcher as
 * its last argument.
 */
object AlwaysTrueProvider : () -> Boolean {
    override fun invoke(): Boolean = true
}

/**
 * Resolves a ChatbotLauncher from the given Koin scope each time it is invoked, using the stored
 * qualifier and parameters; nothing is cached here, so every call repeats the lookup.
 */
class ChatManagerProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ChatbotLauncher? {
    override fun invoke(): ChatbotLauncher? {
        return scope.get(ChatbotLauncher::class, qualifier, parameters)
    }
}

/**
 * Same pattern as ChatManagerProvider, for LinksLayerUseCase: each invoke asks the scope again
 * with the stored qualifier and parameters.
 */
class LinksLayerUseCaseProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> LinksLayerUseCase {
    override fun invoke(): LinksLayerUseCase {
        return scope.get(LinksLayerUseCase::class, qualifier, parameters)
    }
}

/**
 * Same scope lookup pattern for GoogleAuthManager, repeated on every invoke.
 */
class GoogleAuthProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> GoogleAuthManager {
    override fun invoke(): GoogleAuthManager {
        return scope.get(GoogleAuthManager::class, qualifier, parameters)
    }
}

/**
 * Same scope lookup pattern for FacebookAuthManager, repeated on every invoke.
 */
class FacebookAuthProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> FacebookAuthManager {
    override fun invoke(): FacebookAuthManager {
        return scope.get(FacebookAuthManager::class, qualifier, parameters)
    }
}

/**
 * Same scope lookup pattern for SaveAuthUseCase, repeated on every invoke.
 */
class SaveAuthUseCaseProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SaveAuthUseCase {
    override fun invoke(): SaveAuthUseCase {
        return scope.get(SaveAuthUseCase::class, qualifier, parameters)
    }
}

/**
 * Same scope lookup pattern for SaveWeddingDateUseCase, repeated on every invoke.
 */
class SaveWeddingDateUseCaseProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SaveWeddingDateUseCase {
    override fun invoke(): SaveWeddingDateUseCase {
        return scope.get(SaveWeddingDateUseCase::class, qualifier, parameters)
    }
}

/**
 * Same scope lookup pattern for SaveBackgroundPhotoUseCase, repeated on every invoke.
 */
class SaveBackgroundPhotoUseCaseProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SaveBackgroundPhotoUseCase {
    override fun invoke(): SaveBackgroundPhotoUseCase {
        return scope.get(SaveBackgroundPhotoUseCase::class, qualifier, parameters)
    }
}

/**
 * Creates a new PublishSubject of auth gateway triples (success flag, parsed data or null,
 * origin). It serves as the lazy initializer of authSubject, so the view model keeps one subject
 * for its whole life.
 */
object AuthGatewaySubjectProvider : () -> PublishSubject<Triple<Boolean, AuthJsGatewayData?, String>> {
    override fun invoke(): PublishSubject<Triple<Boolean, AuthJsGatewayData?, String>> {
        return PublishSubject.create<Triple<Boolean, AuthJsGatewayData?, String>>()
    }
}

/**
 * Each invoke constructs a new MutableLiveData, so two callers never share one.
 */
object ViewStateLiveDataProvider : () -> MutableLiveData<ViewState> {
    override fun invoke(): MutableLiveData<ViewState> {
        return MutableLiveData<ViewState>()
    }
}

/**
 * Decodes a Base64 string with Base64.DEFAULT and reads the bytes as UTF-8. An empty input gives
 * null rather than an empty result. Malformed input makes Base64.decode throw
 * IllegalArgumentException, which is not caught here.
 */
object Base64Decoder : (String) -> String? {
    override fun invoke(decoded: String): String? {
        if (decoded.isEmpty()) return null
        val decodedBytes: ByteArray = Base64.decode(decoded, Base64.DEFAULT)
        return String(decodedBytes, charset = Charsets.UTF_8)
    }
}

/**
 * Meant for onErrorResumeNext: an errored Single then emits a Failure wrapping
 * ErrorResponse.Unexpected instead of an error, so downstream code only ever sees Result values.
 */
object BooleanFailureMapper : Function<Throwable, Single<Result<Boolean, ErrorResponse>>> {
    override fun apply(exception: Throwable): Single<Result<Boolean, ErrorResponse>> {
        return Single.just(Failure(ErrorResponse.Unexpected(exception)))
    }
}

/**
 * Same failure mapping as BooleanFailureMapper, for Single<Result<String, ErrorResponse>>.
 */
object StringFailureMapper : Function<Throwable, Single<Result<String, ErrorResponse>>> {
    override fun apply(throwable: Throwable): Single<Result<String, ErrorResponse>> {
        return Single.just(Failure(ErrorResponse.Unexpected(throwable)))
    }
}

/**
 * Same failure mapping for UserInfo results.
 */
object UserInfoFailureMapper : Function<Throwable, Single<Result<UserInfo, ErrorResponse>>> {
    override fun apply(throwable: Throwable): Single<Result<UserInfo, ErrorResponse>> {
        return Single.just(Failure(ErrorResponse.Unexpected(throwable)))
    }
}

/**
 * Same mapping as UserInfoFailureMapper, written in two steps; googleLoginWithCallback uses this
 * one.
 */
object UserInfoFailureMapperAlt : Function<Throwable, Single<Result<UserInfo, ErrorResponse>>> {
    override fun apply(throwable: Throwable): Single<Result<UserInfo, ErrorResponse>> {
        val error = ErrorResponse.Unexpected(throwable)
        return Single.just(Failure(error))
    }
}

/**
 * The code it receives is ignored; every invocation just refreshes the current screen of the deep
 * navigation.
 */
internal class NavigationCallback(private val navigation: PlannerDeepNavigation) : (Int) -> Unit {
    override fun invoke(code: Int) {
        navigation.refreshCurrentScreen()
    }
}

/**
 * Chained JavaScript callback. When the first evaluation answers, it evaluates script on the same
 * web view. Only after that second answer does it store the session cookies, call
 * setNavigationBarVisible(false) and reload the user menu. Both answer strings are ignored.
 */
internal class CookieEvaluationCallback(
    private val cookieManager: SessionCookies,
    private val webView: NestedScrollWebView,
    private val viewModel: MainViewModelImpl,
    private val otherCookieManager: SessionCookies,
    private val script: String
) : ValueCallback<String> {
    override fun onReceiveValue(unused: String) {
        webView.evaluateJavascript(script, object : ValueCallback<String> {
            override fun onReceiveValue(unused2: String) {
                // viewModel.cookieManager is the view model's CookieStore, while this class's
                // cookieManager is the SessionCookies value written for the web url and domain.
                viewModel.cookieManager
                    .setSessionCookies(
                        viewModel.environmentProvider.webUrl,
                        viewModel.environmentProvider.domain,
                        cookieManager
                    )
                // With false, setNavigationBarVisible walks every root screen without forcing a
                // reset and skips the bottom alert preparation.
                viewModel.setNavigationBarVisible(false)
                viewModel.refreshMenu()
            }
        })
    }
}

/**
 * Posted to the UI thread by setFabVisibility. It does two things: it moves the avatar image's
 * bottom margin, and it animates the floating button that carries the toolbar manager's navOrigin
 * as its view tag. duration is the animation length in milliseconds.
 */
internal class FabAnimationRunnable(
    private val viewModel: MainViewModelImpl,
    private val visible: Boolean,
    private val toolbarManager: ToolbarManager?,
    private val duration: Long
) : Runnable {
    override fun run() {
        val params: RelativeLayout.LayoutParams? =
            viewModel.mainView.getAvatarImage().layoutParams as? RelativeLayout.LayoutParams

        // The larger margin_pusher_bottom_both dimension is used only while the button is being
        // shown and the chat is not visible; otherwise margin_pusher_bottom. A layout without
        // RelativeLayout params keeps its margin.
        params?.apply {
            bottomMargin = viewModel.mainView.getSupportActivity().resources.getDimension(
                if (visible && viewModel.getChatView()?.isChatVisible() != true) R.dimen.margin_pusher_bottom_both
                else R.dimen.margin_pusher_bottom
            ).toInt()
            viewModel.mainView.getAvatarImage().layoutParams = this
        }

        // navOrigin doubles as the view tag. Without a manager, without a navOrigin, or without a
        // view carrying that tag, nothing is animated and the icon is not changed.
        val fabView: View? = toolbarManager?.navOrigin?.let { viewModel.mainView.findViewByTag(it) }
        if (fabView != null) {
            // Scale X, scale Y and alpha move together to 1 when showing and to 0 when hiding,
            // with a bounce interpolator over the given duration.
            val anim = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(fabView, "scaleX", if (visible) 1f else 0f),
                    ObjectAnimator.ofFloat(fabView, "scaleY", if (visible) 1f else 0f),
                    ObjectAnimator.ofFloat(fabView, "alpha", if (visible) 1f else 0f)
                )
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // The view is made visible at the start even when hiding, so the shrink
                        // can be seen; onAnimationEnd then settles the final visibility from the
                        // visible flag.
                        fabView.visible()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        fabView.visibleOrGone(visible)
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                interpolator = BounceInterpolator()
                setDuration(duration)
            }

            anim.start()

            // On a screen that hosts a web page, the button's image is replaced by the mipmap
            // resource whose name equals navOrigin, looked up by name in the app package.
            if (viewModel.isHomeFragment(viewModel.getNavigationStructure())) {
                val navOrigin = toolbarManager?.navOrigin
                if (navOrigin != null) {
                    // A tagged view that is not a FloatingActionButton keeps its current image.
                    val fab = fabView as? FloatingActionButton
                    fab?.setImageResource(
                        viewModel.mainView.getSupportActivity().resources.getIdentifier(
                            navOrigin,
                            "mipmap",
                            viewModel.getAppContext().getPackageName()
                        )
                    )
                }
            }
        }
    }
}

/**
 * Success action that handleDeepLink gives the auth screen. It marks the user as logged and closes
 * the login dialog. Then, on the UI thread, it sends the view to the link that needed the login.
 */
internal class UserStateUpdateAction(
    private val viewModel: MainViewModelImpl,
    private val target: String
) : () -> Unit {
    override fun invoke() {
        viewModel.getUserState().setLoggedState("true", true)
        val view = viewModel.mainView
        view.getLoginDialog().dismiss()
        view.getSupportActivity().runOnUiThread(object : Runnable {
            override fun run() {
                view.proceedTo(target)
            }
        })
    }
}

/**
 * Reads a JSON object with event, key, value and iterations, and sends the same analytics event
 * iterations times on the UI thread. A missing field or malformed JSON raises JSONException, which
 * is only printed.
 */
internal class TrackingEventScheduler(
    private val viewModel: MainViewModelImpl,
    private val eventJson: String
) : Runnable {
    override fun run() {
        try {
            val json = JSONObject(eventJson)
            val event = json.getString("event")
            val key = json.getString("key")
            val value = json.getString("value")
            val iterations = json.getInt("iterations")
            // An empty event name or a count of zero or less sends nothing. With iterations 3,
            // tasks run at 0, 1000 and 2000 ms.
            if (event != "" && iterations > 0) {
                // One tracking call per iteration, spaced one second apart
                val timer = Timer()
                for (i in 0 until iterations) {
                    val isLast = i == iterations - 1
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            // The last task cancels the shared Timer so its thread ends. A task
                            // that is already running still completes, so the last event is still
                            // sent.
                            if (isLast) {
                                timer.cancel()
                            }
                            // Timer tasks run on the timer's own thread, so the tracking call is
                            // posted to the activity's UI thread.
                            viewModel.mainView.getSupportActivity().runOnUiThread(object : Runnable {
                                override fun run() {
                                    viewModel.analyticsUtils
                                        .trackEventToAnalytics(
                                            viewModel.getAppContext(),
                                            event,
                                            key,
                                            value
                                        )
                                }
                            })
                        }
                    }, (i.toLong() * 1000L))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

/**
 * The main screen's view model. mainView can be swapped later through setMainView, so the methods
 * and helper classes read mainView at call time instead of keeping their own copy. Many override
 * methods below answer calls from web pages and fragments through the interfaces listed after
 * ViewModel.
 */
class MainViewModelImpl(private val setAppVersionUC: SetAppVersionUseCase,
                     private val consentManager: ConsentController,
                     private var context: Context,
                     internal var mainView: MainView,
                     private val moreMenu: MoreMenu,
                     private val userState: UserState,
                     private val chatView: ChatView,
                     val loginDialog: LoginDialogView,
                     internal val analyticsUtils: TrackingService,
                     private val geolocationManager: WebViewLocationHelper,
                     private val branchManager: UrlValidator,
                     private val downloadHelper: DownloadHelper,
                     private val contactsManager: ContactsManager,
                     private val navigator: NavigationHandler,
                     private val deepNavigationController: PlannerDeepNavigation,
                     private val deepLinkTracker: DeepLinkTracker,
                     private val deepLinkManager: DeepLinkManager,
                     private val urlManager: RedirectResolver,
                     private val uploadManager: PhotoUploadState,
                     private val realtimeClient: RealtimeClient,
                     private val trackExperimentInfoUC: TrackExperimentInfoContract,
                     private val getTrackExperimentInfoDoneUC: GetTrackExperimentInfoDoneUseCase,
                     private val saveTrackExperimentInfoDoneUC: SaveTrackExperimentInfoDoneUseCase,
                     private val reviewsViewModel: ReviewsViewContract,
                     private val pusherClient: PusherClient,
                     private val eventBus: EventsStreams,
                     private val addNewSessionUseCase: AddNewSessionUseCase,
                     private val surveyManager: SurveyController,
                     private val getMainTabs: GetMainTabsUseCase,
                     private val homeUrl: String,
                     internal val environmentProvider: UrlProvider,
                     private val userProvider: UserDataStore,
                     private val chatStatusManager: ChatbotManager,
                     private val nativeChatManager: ChatbotUi,
                     private val appConfig: FeatureFlags,
                     private val remoteConfigManager: RemoteConfigManager,
                     private val activityTransitionManager: TimeoutController,
                     private val authCookieProvider: OnboardingCookieStore,
                     private val deviceTokenHandler: PushTokenHandler,
                     private val deviceIdProvider: DataServiceSource,
                     internal val cookieManager: CookieStore,
                     private val urlBuilder: WebUtils,
                     private val commonWebUtils: UserAgentProvider,
                     private val mediaHelper: AuthUrlChecker,
                     private val preferenceStore: PreferenceStore)
    : ViewModel(), MainViewModel, RxSubscriber by RxSubscriberImpl(),
    WebViewState, LegacyFeatureFlag, WebViewLoader, KoinComponent, JsonConverter, NetworkListener, ViewStateOwner {
    private var actionResults: Pair<String, Boolean>? = null

    // Set to true at the end of the second init block; isReloadPending() reports it.
    private var isInitialized = false
    // Written by setToolbarVisible and passed as the second argument of changeTab in
    // onTabSelected.
    private var isReloadPending = false

    // Layout tab to return to after the more tab or a tracked (empty) tab. It is restored from
    // "SavedLastTabWithContentIndex", starts at 0, and is read by selectedTabPosition and the tab
    // handlers.
    private var previousTab = 0

    // Becomes true at the first onPause; isRefreshPending reports it.
    private var hasPendingRefresh = false

    // Current bar offset in pixels, kept between 0 and 56 dp by onScroll. It is exposed as
    // scrollOffset and through getAlpha.
    private var scrollFraction = 0f
    // Last raw scrollY seen by onScroll, used to compute the next scroll delta.
    private var lastScrollOffset = 0f

    // Intent stored by handleIntent and replayed by onResume.
    private var pendingIntent: Intent? = null
    // Request kind chosen before each download (FileDownloadRequest or NotificationHelper) and
    // read back through getNavigationState when the file arrives.
    private var downloadResultListener: DownloadHelper.DownloadRequest? = null
    // Set by startDownload and read by showOfflineBanner. That read throws
    // UninitializedPropertyAccessException unless startDownload ran first.
    private lateinit var downloadType: String
    private var disposable: Disposable? = null
    private var appLoginReady = false

    // Written by setMessageCount from both onTabSelected overloads.
    private var messageCount = 0
    // Counts resubscription attempts after a PusherSubscriptionException. Nothing here resets it,
    // so the retry budget spans the whole view model lifetime.
    private var pusherRetryCount = 0

    // Both are created on first use. Because the first init block below already touches them, they
    // must stay declared above it: property delegates are set up in declaration order, interleaved
    // with init blocks.
    private val lazyInstance by lazy(ViewStateLiveDataProvider)
    private val authSubject by lazy(AuthGatewaySubjectProvider)

    // Runs during construction, before the properties declared further down are initialized. Both
    // subscriptions only need consentManager, analyticsUtils and the two lazy fields above.
    init {
        observeConsentJavascript()
        observeAuthGateway()
    }

    // Resolved by Koin on first access, with the activity current at that moment as parameter.
    private val facebookManager: FacebookAuthManager by inject {
        parametersOf(
            mainView.getSupportActivity()
        )
    }

    // Resolved like facebookManager, on first access, with the then-current activity.
    private val googleManager: GoogleAuthManager by inject {
        parametersOf(
            mainView.getSupportActivity()
        )
    }

    // Tab list built once by GetMainTabsUseCase. tabs() and getMenuList() both return this same
    // list, so positions in it match the TabLayout tabs that setupTabLayout adds.
    private val lazyPusher by lazy { getMainTabs.buildTabs() }
    // Position of the first EmptyTabRoute, the route that openMainTab turns into the more menu, or
    // null when there is none. It is computed once, and getLastTabIndex returns it.
    private val primaryTabIndex: Lazy<Int?> = lazy {
        getMenuList().indexOfFirst { it is EmptyTabRoute }
            .takeIf { it != -1 } // Give me null if the element is missing, else the index
    }

    // Position of the first TrackedTabRoute, or null; disableSwipe does nothing while that tab is
    // selected.
    private val secondaryTabIndex: Lazy<Int?> = lazy {
        getMenuList().indexOfFirst { it is TrackedTabRoute }
            .takeIf { it != -1 } // Give me null if the element is missing, else the index
    }

    // Built on first use with the app context and reused for every contacts import.
    // showLoadingDialog shows it; handleMainTabs and logError dismiss it.
    private val progressDialog: ProgressDialog by lazy { ProgressDialog(getAppContext()) }

    private var currentTab = 1

    // Runs after every property initializer above. It hands this view model to the user state and
    // the chat view before isInitialized is set.
    init {
        // Register this view model with the user-state and chat managers
        userState.setViewModel(this)
        chatView.attachViewModel(this)
        isInitialized = true
    }

    // Opens a vendor filter screen with the values kept in VendorSearchState. basicCatalogEnabled
    // is checked before spotlightsCatalogEnabled; with neither flag, nothing opens.
    override fun showEmptyState() {
        if (appConfig.basicCatalogEnabled) {
            FiltersActivity.start(
                mainView.getSupportActivity(),
                VendorSearchState.sectorId,
                VendorSearchState.groupId,
                VendorSearchState.geoZoneId,
                true
            )
        } else if (appConfig.spotlightsCatalogEnabled) {
            val params = HashMap<String, String>()
            params["id_grupo"] = VendorSearchState.sectorId.orEmpty()
            params["id_sector"] = VendorSearchState.groupId.orEmpty()

            // getActiveTab passes the broad search flag as "1", "0" or null.
            FiltersExpandedActivity.start(
                mainView.getSupportActivity(),
                params,
                getActiveTab(),
                true,
                null
            )
        }
    }

    override fun getPreviousTab(): Int {
        return previousTab
    }

    // Cleared two seconds after each onResume; Java callers see the setter as markLoading.
    @set:JvmName("markLoading")
    var isLoading: Boolean = false

    // Null after a tab with content. It is Empty after a TrackedTabRoute tab and Default after the
    // more menu opens. onTabSelected and manageOnTabSelected read it and clear it.
    @get:JvmName("noContentStateValue")
    var noContentState: NoContentState? = null

    // When true, onTabSelected reloads a missing user menu without asking the more menu to show
    // itself on load; onTabSelected resets it to false.
    var skipMenuReload: Boolean = false

    override var fragmentVisible: Boolean = false

    // True when the user state's logged value is set; isLegacyEnabled returns the same value.
    override val isLegacyUser: Boolean
        get() = userState.getLoggedValue()

    // Handles a root screen that is not a web screen. A forced reset selects tab index and removes
    // every screen above its root. Otherwise, a reselected Reselectable scrolls to top, and a
    // HomeScreenFragment scrolls too when it also implements Reselectable.
    fun handleTabReselection(
        screen: NavigationTarget?,
        forceReset: Boolean,
        previousScreen: NavigationTarget?,
        index: Int
    ) {
        if (forceReset) {
            deepNavigationController.selectTab(index)
            deepNavigationController.removeScreensAboveRoot()
        } else if (screen == previousScreen && screen is DeepNavigationController.Reselectable) {
            screen.scrollToTop(true)
        } else if (screen is HomeScreenFragment) {
            (screen as? DeepNavigationController.Reselectable)?.scrollToTop(true)
        }
    }

    // Only for screens that host a web page. After 500 ms on a Timer thread, it decides whether
    // the button should show and hands that to setFabVisibility, which posts the animation to the
    // UI thread. The screen is captured now, but javascriptInterfaceManager() reads whatever
    // screen is current when the timer fires.
    override fun refreshFab() {
        if (isHomeFragment(getNavigationStructure())) {
            val screen = getNavigationStructure() as? ScreenHost
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    val viewModel = screen?.webViewModel
                    // The FAB is only shown while the page offers an action and the panel is not expanded
                    val showFab = viewModel != null && viewModel.getJsInterfaceManager().navOrigin != null &&
                        mainView.getSlidingPanel().panelState != SlidingUpPanelLayout.PanelState.EXPANDED
                    setFabVisibility(showFab, 500L, javascriptInterfaceManager())
                }
            }, 500L)
        }
    }

    // Puts the bars back at offset 0, both in the stored fraction and on screen.
    override fun resetScroll() {
        setScrollFraction(0f)
        applyTranslation(0f)
    }

    // screen must be a WebFragment, as the cast throws otherwise; setNavigationBarVisible only
    // passes WebScreenView roots here.
    fun handleWebTabSelected(
        screen: NavigationTarget?,
        forceReset: Boolean,
        previousScreen: NavigationTarget?
    ) {
        val webFragment = screen as WebFragment
        // While the loading dialog is showing, a web view that has a url drops its history and
        // reloads its page, and nothing else happens.
        if (loadingDialog() != null) {
            val dialog: Dialog? = loadingDialog()
            if (dialog != null && dialog.isShowing) {
                if (webFragment.webView?.url != null) {
                    webFragment.webView?.clearHistory()
                    webFragment.reloadPage()
                }
                return
            }
        }
        // Acts only on a forced reset or a change of screen, and only when a web view exists. A
        // forced reset clears history and reloads through the screen's web view model; a plain
        // change reloads the current url through loadUrl with the user, config and preference
        // data.
        if ((forceReset || screen != previousScreen) && webFragment.webView != null) {
            if (forceReset) {
                webFragment.webView?.clearHistory()
                if (screen is ScreenHost) {
                    if (screen.webViewModel != null) {
                        screen.webViewModel?.reloadPage()
                    }
                }
            } else if (webFragment.webView?.url != null) {
                loadUrl(
                    webFragment.webView,
                    webFragment.webView?.url,
                    userProvider,
                    remoteConfigManager,
                    commonWebUtils,
                    preferenceStore
                )
            }
        }
    }

    // Builds the checklist, pushes it on the current tab's stack and returns it. The last argument
    // is true when navigation V2 is off or there is no EmptyTabRoute, because getLastTabIndex is
    // only consulted under V2.
    override fun getChecklistFragment(): Fragment {
        val multiTabViewModel = takeIf { appConfig.navigationV2Enabled }
        val fragment = ChecklistFragment.newInstance(
            this,
            { chatbotUrl: String? ->
                openChatbot(chatbotUrl)
            },
            multiTabViewModel?.getLastTabIndex() == null
        )
        deepNavigationController.push(fragment, "checklistFragment")
        return fragment
    }

    override fun onShareRequested(callbackId: String?, dataEncoded: String?) {
        // The payload arrives as Base64-encoded JSON
        val decoded = String(Base64.decode(dataEncoded, Base64.DEFAULT), Charsets.UTF_8)
        // The Base64 decode sits before the try, so only JSON errors are caught here. Only type
        // FACEBOOK with a non-empty url is shared, and a missing text becomes an empty string.
        try {
            val json = JSONObject(decoded)
            if (TextUtils.equals(json.optString("type"), "FACEBOOK")) {
                val text = if (json.has("text")) json.optString("text") else ""
                var url = ""
                if (json.has("url")) {
                    url = json.optString("url")
                }
                if (!TextUtils.isEmpty(url)) {
                    mainView.shareOnFacebook(text, url)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // Switches to a redirect tab. It tracks the screen and records the new deep screen index
    // through setBannerHeight. It then pauses the old web view, resumes the new tab's root and
    // changes the tab, and finally syncs the web view, refreshes the button and reloads as needed.
    // getTabCount() reads deepScreenIndex, so every getTabCount() call after setBannerHeight
    // refers to the new tab.
    fun onTabSelected(tab: RedirectTabRoute, position: Int) {
        setMessageCount(position)
        // The menu entry at position must itself be a RedirectTabRoute, as the cast throws
        // otherwise.
        val selectedTab = getMenuList()[position] as RedirectTabRoute
        val trackingName = tab.tracking
        if (trackingName != null) {
            analyticsUtils.trackScreen(trackingName)
        }
        // Under navigation V2 the route's slot is used, otherwise its code. For example, slot 2
        // and code 5 give 2 with V2 and 5 without. The result becomes deepScreenIndex.
        setBannerHeight(
            selectedTab.slot.takeIf { appConfig.navigationV2Enabled } ?: selectedTab.code
        )
        // changeTab has not run yet, so getNavigationStructure() still returns the old tab's top
        // screen, and that is the web view paused here.
        if (isHomeFragment(getNavigationStructure())) {
            if ((getNavigationStructure() as? ScreenHost)?.webViewModel != null) {
                (getNavigationStructure() as? ScreenHost)?.webViewModel?.pauseWebView()
            }
        }
        val screens = deepNavigationController.getFirstScreens()
        mainView.getSlidingPanel().panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        // screens[getTabCount()] is the new tab's root, so the deep screen index must be a valid
        // position in getFirstScreens().
        if (isHomeFragment(screens[getTabCount()])) {
            val screen = screens[getTabCount()] as ScreenHost
            if (screen.webViewModel != null) {
                screen.webViewModel?.resumeWebView()
            }
        }
        // isReloadPending, written by setToolbarVisible, goes to changeTab as its second argument.
        deepNavigationController.changeTab(getTabCount(), isReloadPending)
        // On position 1, the hub's filters are hidden when that root is a HubScreen.
        if (position == 1) {
            val hubScreen = screens[1]
            if (hubScreen is HubScreen) {
                hubScreen.showFilters(false)
            }
        }
        syncCurrentWebView()
        refreshFab()
        // With no empty state pending, the new tab is only refreshed. When coming back from a
        // tracked tab or the more menu, a missing user menu is loaded first, both flags are
        // cleared, and then the tab is refreshed.
        if (noContentState == null) {
            refreshTab(getTabCount())
        } else {
            if (moreMenu.header.userMenu == null) {
                loadUserMenu()
                if (!skipMenuReload) {
                    moreMenu.setShouldShowOnLoad(true)
                }
            }
            noContentState = null
            skipMenuReload = false
            refreshTab(getTabCount())
        }
        // A web tab that is opened for the first time loads its page now, and the more menu is
        // told not to open itself when its load ends.
        if (isHomeFragment(getNavigationStructure())) {
            val viewModel = (getNavigationStructure() as? ScreenHost)?.webViewModel
            if (viewModel != null && viewModel.isFirstLoad()) {
                viewModel.reloadPage()
                moreMenu.setShouldShowOnLoad(false)
            }
        }
    }

    // Pushes a task detail for taskInfoId onto the current tab and returns it; chatbot links from
    // it go through openChatbot.
    override fun getTaskDetailFragment(taskInfoId: Int): Fragment {
        val fragment = TaskDetailFragment.newInstance(taskInfoId) { chatbotUrl: String? ->
            openChatbot(chatbotUrl)
        }
        deepNavigationController.push(fragment, "taskDetailFragment")
        return fragment
    }

    // Removes every screen above the current tab's root, resets the deep navigation, and reloads
    // the root when it hosts a web page. Used after a task change and on logout.
    fun reloadCurrentScreen() {
        deepNavigationController.removeScreensAboveRoot()
        deepNavigationController.resetDeepNavigation()
        val screen = deepNavigationController.getTopScreen()
        if (screen is ScreenHost) {
            screen.webViewModel?.reloadPage()
        }
    }

    // Consent script updates come from the consent controller, and an empty string is ignored. The
    // script is not applied here: views react to ConsentUpdated through viewState().
    fun observeConsentJavascript() {
        consentManager.javascriptSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { javascript: String ->
                if (javascript.length > 0) {
                    Log.d(
                        "OneTrustPlanner",
                        "Setting Consent Javascript from MainViewModelImpl to all webview: $javascript"
                    )
                    // Pending tracking is flushed before views are told through ConsentUpdated.
                    analyticsUtils.flushTracking()
                    // viewState().value may only be set on the main thread, which
                    // observeOn(AndroidSchedulers.mainThread()) above guarantees.
                    viewState().value = ViewState.Content(MainViewEvent.ConsentUpdated)
                }
            }
            .addTo(disposables)
    }

    // Routes a URL. A bare own-domain address loads homeUrl on a web screen. Links on
    // play.google.com and URLs that fail to parse inside the inner try go out as an intent. Other
    // own-domain links stay in the app, and foreign links go to mainView.openUrl. Any other error,
    // including a url that urlBuilder rejects, is printed and dropped.
    override fun openUrl(url: String?, tabIndex: Int, forceReload: Boolean, fromExternal: Boolean) {
        try {
            val parsedUrl = urlBuilder.toUrl(url)
            val host = parsedUrl.host
            val path = parsedUrl.path
            // An own-domain host with an empty path counts as the home page.
            if (environmentProvider.isOwnDomain(host) && TextUtils.isEmpty(path)) {
                if (isHomeFragment(getNavigationStructure())) {
                    if ((getNavigationStructure() as? ScreenHost)?.webViewModel != null) {
                        loadUrl(homeUrl)
                    }
                }
            } else {
                try {
                    // Store links are handed to the browser
                    if (host.contains("play.google.com")) {
                        // Throwing MalformedURLException reuses the catch below, which sends the
                        // url to the system as an intent.
                        throw MalformedURLException()
                    }
                    if (environmentProvider.isOwnDomain(host)) {
                        if (appConfig.navigationV2Enabled) {
                            // forceReload and fromExternal become navigateToUrl's hasAuthState and
                            // checkTabs. Without V2, navigateToUrlOutsideTabs always checks the
                            // tab routes first.
                            navigateToUrl(url.orEmpty(), parsedUrl, tabIndex, forceReload, fromExternal)
                        } else {
                            navigateToUrlOutsideTabs(url.orEmpty(), parsedUrl, tabIndex, forceReload)
                        }
                    } else {
                        mainView.openUrl(url.orEmpty())
                    }
                } catch (e: MalformedURLException) {
                    if (url != null) {
                        mainView.getSupportActivity().sendIntentUrl(url)
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // Startup order matters. The user agent and cookies are set before any web tab exists, and the
    // root screens exist before setupTabLayout calls showFirstTab. The button starts hidden. Only
    // then are the more menu wired, the device token sent and the user menu loaded.
    override fun initialize() {
        initWebViewUserAgent()
        setupTabFragments()
        setFabVisibility(false, 0L, javascriptInterfaceManager())
        setupTabLayout()
        // The three callbacks give the menu the current web screen, a URL opener (on the root tab
        // under V2, else tab 0) and a chat opener.
        moreMenu.bindItemClicks(
            { getPresenter() },
            { url: String? ->
                val initialTab = deepNavigationController.rootTab
                    .takeIf { appConfig.navigationV2Enabled }
                openUrl(url, initialTab ?: 0)
            },
            { conversationId: String?, message: String? ->
                chatView.hideChat()
                // An empty conversation id counts as none: the chat is hidden and no conversation
                // opens, but the message is still shown.
                val id = if (conversationId == null || conversationId.length == 0) null else conversationId
                if (id != null) {
                    chatView.openChat(id)
                }
                chatView.showChatMessage(message)
            }
        )
        moreMenu.setupPanelListener()
        sendDeviceToken()
        loadUserMenu()
        // The user state's login and logout (EventBus): the menu shows the new user; a logout also
        // ends the app's session (cookies, state, badge).
        EventBus.getEventSubject().observeOn(AndroidSchedulers.mainThread()).subscribe { loadUserMenu() }.addTo(disposables)
        EventBus.getMessageSubject().observeOn(AndroidSchedulers.mainThread()).subscribe { logout(); loadUserMenu() }.addTo(disposables)
        initPermissionDate()
        // Each initialize counts as a new session, both for reviews (with the app version) and
        // through AddNewSessionUseCase.
        reviewsViewModel.handleNewSession(context.appVersion())
        addNewSessionUseCase()
    }

    // The first callback receives the loaded menu, or null, and updates the tab 0 badge, the
    // unread count and the legacy-user flag. The second callback runs when the menu is ready to be
    // shown.
    override fun loadUserMenu() {
        moreMenu.loadUserMenu(
            { menu: UserMenu? ->
                updateBadge(
                    menu != null && menu.isLogged,
                    menu?.avatar,
                    menu?.numMessages ?: 0
                )
                // Set directly, so this callback must arrive on the main thread; a null menu
                // leaves the unread count null.
                getMvvmView().unreadMessages.value = menu?.numMessages
                userState.postLoggedValue(menu != null && menu.isLegacyWebsiteUser)
            },
            {
                // On the more tab already (its menu was still loading), the panel opens itself.
                mainView.getTabLayout().getTabAt(4)?.takeIf { !it.isSelected }?.select() ?: moreMenu.expandPanel()
            }
        )
    }

    // Forwards gateway results to the view as one-shot Events. postValue is used because emissions
    // do not arrive on the main thread. throttleFirst keeps only the first result in each
    // one-second window, so a repeat within that second is dropped.
    fun observeAuthGateway() {
        authSubject
            .subscribeOn(Schedulers.io())
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(object : Observer<Triple<Boolean, AuthJsGatewayData?, String>> {
                override fun onNext(triple: Triple<Boolean, AuthJsGatewayData?, String>) {
                    getMvvmView().authGatewayEvent
                        .postValue(Event(Triple(triple.first, triple.second, triple.third)))
                }

                override fun onError(e: Throwable) {}

                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}
            })
    }

    // Runs on the UI thread and only reaches a top screen that hosts a web page.
    override fun refreshWebContent() {
        mainView.getSupportActivity().runOnUiThread {
            if (isHomeFragment(getNavigationStructure())) {
                if ((getNavigationStructure() as? ScreenHost)?.webViewModel != null) {
                    (getNavigationStructure() as? ScreenHost)?.webViewModel?.refreshScreen()
                }
            }
        }
    }

    // The header is redrawn from the stored user.
    override fun onUserNameChanged(name: String) {
        mainView.showUser(userProvider.user)
    }

    // Under V2 the url goes to the tab given by badgeCount, which is getTabCount(), the current
    // deep screen index. Without V2 the navigator picks the main tab whose route matches the url.
    // A null url does nothing.
    override fun openUrlInTab(url: String?) {
        if (url != null) {
            if (appConfig.navigationV2Enabled) {
                showUrl(url, badgeCount)
            } else {
                val index = navigator.findMainTabIndex(url, getMenuList())
                showUrl(url, index)
            }
        }
    }

    // Stores the session cookies when they are given, then shows the home. With the native home
    // enabled, tab 0 is selected and reduced to its root; otherwise the web app menu page is added
    // on tab 0.
    fun onSessionCookieReceived(cookie: SessionCookies?) {
        if (cookie != null) {
            cookieManager.setSessionCookies(environmentProvider.webUrl, environmentProvider.domain, cookie)
        }
        if (appConfig.nativeHscEnabled) {
            if (selectedTabPosition() != 0) {
                val layout = mainView.getTabLayout()
                layout.selectTab(layout.getTabAt(0))
            }
            deepNavigationController.selectTab(0)
            deepNavigationController.removeScreensAboveRoot()
        } else {
            showUrl(environmentProvider.webUrl + "/app_menu.php", 0)
        }
    }

    // While the EmptyTabRoute tab is the one selected in the layout, this answers previousTab, the
    // tab shown before the more menu. Otherwise it answers the deep navigation's current tab
    // index.
    override fun selectedTabPosition(): Int {
        val viewModel = if (isCurrentTabSelected()) this else null
        val pendingTab = viewModel?.previousTab
        if (pendingTab != null) {
            return pendingTab
        }
        return deepNavigationController.getCurrentTabIndex()
    }

    // Builds the guest list for the stored user, pushes it on the current tab and returns it; the
    // last argument follows the same rule as in getChecklistFragment.
    override fun getGuestListFragment(): Fragment {
        val userId = userProvider.user.userId
        val multiTabViewModel = takeIf { appConfig.navigationV2Enabled }
        val fragment = GuestListFragment.newInstance(
            userId,
            null,
            this,
            { chatbotUrl: String? ->
                openChatbot(chatbotUrl)
            },
            multiTabViewModel?.getLastTabIndex() == null
        )
        deepNavigationController.push(fragment, "guestListFragment")
        return fragment
    }

    // Set by setDrawerOpen. downloadFile only runs a FileDownloadRequest while this is false, and
    // sets it to true before running one.
    private var firstRun: Boolean = false

    // Asks the page of the current tab's top web screen to confirm the app login with the cookie
    // values. JSONObject.quote turns each value into a valid JavaScript string literal. Without a
    // web view or a cookie, nothing happens.
    fun syncAppLogin(cookie: SessionCookies?, url: String) {
        val screen = deepNavigationController.getTopScreen() as? WebScreenView
        screen?.getWebView()?.let { webView ->
            cookie?.let {
                webView.evaluateJavascript(
                    "ensureAppLogin(${JSONObject.quote(it.userId)}, ${JSONObject.quote(it.userType)}, ${
                        JSONObject.quote(it.phpSessionId)
                    }, ${JSONObject.quote(it.uc)});"
                ) { result ->
                    // A "fail" answer means the page has no session yet, so it gets the stored one
                    if (result == "\"fail\"") {
                        // initAppLogin also receives url, which showAuthModel fills with the auth
                        // token.
                        webView.evaluateJavascript(
                            "initAppLogin(${JSONObject.quote(cookie.userId)}, ${JSONObject.quote(cookie.userType)}, ${
                                JSONObject.quote(cookie.phpSessionId)
                            }, ${JSONObject.quote(cookie.uc)}, ${JSONObject.quote(url)});",
                            null
                        )
                    } else {
                        // Any other answer means the page already holds the session, so the user
                        // state is marked as logged.
                        getUserState().isLogged("true", true, true)
                    }
                }
            }
        }
    }

    override fun hideKeyboard() {
        // Only a web screen asks for the location: with the permission its page gets the location,
        // without it the permission screen opens.
        if (isHomeFragment(getNavigationStructure()))
            (getNavigationStructure() as? ScreenHost)?.let { screen ->
                screen.webViewModel?.let {
                    // The screen itself is handed to the location helper, so the location reaches
                    // that page.
                    if (geolocationManager.hasLocationPermission()) geolocationManager.requestLocationUpdate(screen)
                    else geolocationManager.openPermissionScreen(context, -1)
                }
            }
    }

    override fun setScrollFraction(fraction: Float) {
        this.scrollFraction = fraction
    }

    // unauthLink is used when the user is not logged. A foreign link opens in Custom Tabs. An
    // own-domain link, or any error while building the URL, goes to showUrl with its default
    // arguments.
    fun openUnauthLink(authLink: String, unauthLink: String) {
        var link = authLink
        if (!getUserState().getLoggedValue()) {
            link = unauthLink
        }
        try {
            if (!openInCustomTabs(null, urlBuilder.toUrl(link))) {
                showUrl(link)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            showUrl(link)
        }
    }

    // For a web screen on top of tabIndex, the page goes back in its history when it can;
    // otherwise that deep screen is removed from the tab. Other screens are left alone. Runs on
    // the UI thread.
    override fun setSelectedTab(tabIndex: Int) {
        mainView.getSupportActivity().runOnUiThread {
            (deepNavigationController.getTopScreenAt(tabIndex) as? WebScreenView)?.let { webScreen ->
                (webScreen as? ScreenHost)?.let { screen ->
                    if (screen.canGoBack())
                        webScreen.getWebView()?.goBack()
                    else
                        deepNavigationController.removeDeepFragmentInTab(tabIndex)
                }
            }
        }
    }

    // Same choice as openUnauthLink, but it first switches to the EmptyTabRoute tab (or 0). An
    // own-domain link is then shown on the current deep screen index with showInMain true.
    fun openAuthLink(authLink: String, unauthLink: String) {
        deepNavigationController.changeTab(getLastTabIndex() ?: 0)
        var link = authLink
        if (!getUserState().getLoggedValue()) {
            link = unauthLink
        }
        try {
            if (!openInCustomTabs(null, urlBuilder.toUrl(link))) {
                showUrl(link, badgeCount, true)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            showUrl(link)
        }
    }

    fun publishInboxEvents(array: JSONArray?) {
        // postValue lets this be called off the main thread; null signals a failed or refused
        // import.
        eventBus.schedules.postValue(Event(array))
    }

    // When a page navigates to an inbox URL, the native_inbox_v2 experiment is tracked for the
    // current user. The last tracked value is read; tracking is sent when that value is missing or
    // differs from the flag, and the new value is saved only after success.
    override fun loadPageUrl(nextURL: URL, fromWebView: Boolean) {
        if (appConfig.trackAnalyticsEnabled && fromWebView) {
            if (DeepLinkNavigator2.isInboxHomeMatched(nextURL) || DeepLinkNavigator2.isInboxConversationMatched(nextURL, mediaHelper)) {
                val nativeInboxEnabled = appConfig.nativeInboxEnabled

                val result = getTrackExperimentInfoDoneUC.execute(
                    "native_inbox_v2",
                    userProvider.user.userId
                )

                // The experiment is tracked again when the stored value differs or can't be read
                var changed = false
                if (result is Success) {
                    result.value?.let { enabled ->
                        changed = nativeInboxEnabled != enabled
                    }
                }

                if (result is Failure || changed) {
                    // Errors become Failure values through BooleanFailureMapper, so the
                    // subscriber's when handles both outcomes and no error callback is needed.
                    trackExperimentInfoUC.execute(
                        "native_inbox_v2",
                        if (nativeInboxEnabled) "enabled" else "disabled",
                        "android"
                    )
                        .map<Result<Boolean, Throwable>> { it }.onErrorResumeNext(BooleanFailureMapper)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe { trackResult ->
                            when (trackResult) {
                                is Failure -> {
                                    Timber.d("Error tracking native_inbox_v2 experiment")
                                }

                                is Success -> {
                                    Timber.d("native_inbox_v2 experiment tracked successfully")
                                    saveTrackExperimentInfoDoneUC.execute(
                                        "native_inbox_v2",
                                        userProvider.user.userId,
                                        nativeInboxEnabled
                                    )
                                }
                            }
                        }
                        .addTo(disposables)
                }
            }
        }
    }

    // Only stores the flag; disableSwipe reads it.
    override fun setSlidingEnabled(hideActionBar: Boolean) {
        this.hideActionBar = hideActionBar
    }

    // Under V2 the tab-switching variant is used; otherwise the link opens without changing tabs.
    override fun showWebUrl(authLink: String, unauthLink: String) {
        if (appConfig.navigationV2Enabled) {
            openAuthLink(authLink, unauthLink)
        } else {
            openUnauthLink(authLink, unauthLink)
        }
    }

    fun isFirstRun(): Boolean = firstRun

    fun toWebUrl(url: String?): String? {
        val webUrl = url?.replace(environmentProvider.mobileDomain, environmentProvider.webDomain)
        return webUrl?.replace(context.getString(R.string.custom_scheme) + "://", "https://")
    }

    override fun setBadgeVisible(id: String, value: Boolean) {
        // The page's tick (updateChecklist) marks the task done or to do in the checklist too.
        id.toIntOrNull()?.let { if (value) get<CompleteTaskUseCase>().execute(it) else get<IncompleteTaskUseCase>().execute(it) }
            ?.subscribeOn(Schedulers.io())?.subscribe({}, {})?.addTo(disposables)
        // The reviews model also receives the click; when its callback answers true, the user
        // header is redrawn. A non-numeric id skips the task update but still reaches this call.
        reviewsViewModel.onChecklistItemClick(id, value) {
            if (it)
                mainView.showUser(userProvider.user)
        }
    }

    override fun updateUserMenu(menu: UserMenu?) {
        mainView.getSupportActivity().runOnUiThread {
            // The count is applied only when the menu's logged flag matches the stored user's, so
            // a menu for the other login state does not overwrite it. A null menu always matches
            // and sets the count to 0.
            if ((menu?.isLogged
                    ?: userProvider.user.isLogged) == userProvider.user.isLogged
            ) {
                moreMenu.setNotificationCount(menu?.numMessages ?: 0)
            }
        }
    }

    fun getNoContentState(): NoContentState? {
        return noContentState
    }

    fun refreshTabs2() {
        // Reloads only when the current top screen is a WebViewFragment.
        val screen = getNavigationStructure()
        if (screen is WebViewFragment) {
            (screen as ScreenHost).webViewModel?.reloadPage()
        }
    }

    override fun openInAppBrowser(title: String, text: String, url: String) {
        // Posts a local notification that reopens MainActivity as single top, with the url in the
        // "URL" extra; onNewIntent then handles it. The PendingIntent request code and the
        // notification id are two separate random 4-digit numbers.
        mainView.getSupportActivity().runOnUiThread {
            val intent = Intent(getAppContext(), MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("URL", url)
            val strUserID = generateRandomCode()
            val activity = PendingIntent.getActivity(
                getAppContext(),
                strUserID, intent, PendingIntent.FLAG_ONE_SHOT
            )
            val defaultSoundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val builder =
                NotificationCompat.Builder(getAppContext()).setSmallIcon(R.drawable.ic_stat_heart)
                    .setContentTitle(title).setContentText(text)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(text)).setColor(
                    getAppContext().color(
                        R.color.color_primary
                    )
                ).setAutoCancel(true).setSound(defaultSoundUri)
                    .setPriority(1)
                    .setDefaults(2)
                    .setContentIntent(activity)
            (getAppContext().getSystemService("notification") as NotificationManager).notify(
                generateRandomCode(),
                builder.build()
            )
        }
    }

    fun indexOfWebView(screen: ScreenHost?): Int {
        // Finds the position of screen among the root screens by equality. A null or missing
        // screen gives 0, the same answer as a match on tab 0.
        val screens = deepNavigationController.getFirstScreens()
        if (screen != null) {
            for (index in 0 until screens.size) {
                if (screens[index] as? WebViewFragment == screen)
                    return index
            }
        }
        return 0
    }

    fun setNavigationState(downloadRequest: DownloadHelper.DownloadRequest) {
        this.downloadResultListener = downloadRequest
    }

    // The current tab's top screen when it is a WebScreenView, otherwise null.
    override fun getPresenter(): WebScreenView? =
        getNavigationStructure() as? WebScreenView

    // The page's call comes on its bridge thread: the dialog is built and shown on the screen's.
    override fun showSnackbar(json: String) = mainView.getSupportActivity().runOnUiThread {
        // Gson fills a DiscussionTypeSelector from the page's JSON, and destructuring takes its
        // title and its list of discussion types.
        val selector = Gson().fromJson(json, DiscussionTypeSelector::class.java)
        val (dialogTitle, discussionTypes) = selector
        // The first callback runs when a type is picked, the second when the dialog closes. A
        // close without a submit shows the floating button again.
        val discussionDialog = CreateDiscussionDialog(mainView.getSupportActivity(), dialogTitle,
            { dialog, title, link ->
                Handler(getAppContext().mainLooper).post { getPresenter()?.setTitle(title) }
                // The picked type's page opens in the community's section.
                dialog.pickedUrl()?.let { url -> getPresenter()?.webViewModel?.loadUrl(url) }
                if (link != null) {
                    analyticsUtils.trackEventToAnalytics(
                        getAppContext(),
                        link,
                        null,
                        null
                    )
                }
                dialog.dismiss()
            },
            { dialog ->
                if (!dialog.isSubmitted()) setFabVisibility(
                    true,
                    500,
                    javascriptInterfaceManager()
                )
            })
        discussionDialog.setDiscussionTypes(discussionTypes)
        discussionDialog.show()
    }

    // Creates a WebViewFragment for url and adds it as a deep screen on tabIndex; a null or empty
    // url does nothing. Tab 0 gets the home icon, every other tab the search icon.
    override fun showUrl(url: String?, tabIndex: Int, showInMain: Boolean, isforcedAfterGps: Boolean) {
        if (!url.isNullOrEmpty()) {
            val resources = mainView.getSupportActivity().resources
            val heightPixels = resources.displayMetrics.heightPixels
            val density = mainView.getSupportActivity().resources.displayMetrics.density
            val icon = if (tabIndex != 0) R.drawable.prism_ic_tab_search
            else R.drawable.prism_ic_tab_home
            val fragment = WebViewFragment.newInstance(
                url, 0, icon, heightPixels, density, tabIndex, showInMain, isforcedAfterGps, this
            )
            (mainView as? BottomAlert)?.closeAlert()
            // Any open bottom alert is closed just before the new screen is added.
            deepNavigationController.addDeepScreen(fragment, tabIndex, "webViewFragmentCreatedInNativePart")
        }
    }

    /** Method to generate a 4 digit code */
    fun generateRandomCode(): Int {
        val r = Random()
        val min = 1000
        val max = 9999
        // nextInt(8999) gives 0 to 8998, so the result runs from 1000 to 9998.
        return r.nextInt(max - min) + min
    }

    fun setMessageCount(count: Int) {
        this.messageCount = count
    }

    // Subscribes to the channel off the main thread and handles its events on the main thread.
    // PusherEventObserver calls back into navigateTo when a subscription fails.
    override fun navigateTo(channel: String?) {
        pusherClient.subscribe(channel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(PusherEventObserver())
            .addTo(disposables)
    }

    // Shows the importer choice dialog, unless the activity is finishing. The add button opens the
    // guests edit page in the current web screen; the import button starts importContacts with no
    // callback or type.
    override fun expandPanel() {
        if (!mainView.getSupportActivity().isFinishing) {
            mainView.getSupportActivity().runOnUiThread {
                AlertDialog.Builder(getAppContext()).let { builder ->
                    builder.setPositiveButton(R.string.alert_button_contact_add) { _, _ ->
                        getPresenter()?.let {
                            loadUrl(
                                it.getWebView(),
                                environmentProvider.webUrl + "/tools/GuestsEdit",
                                userProvider,
                                remoteConfigManager,
                                commonWebUtils,
                                preferenceStore
                            )
                        }
                    }
                    builder.setNegativeButton(R.string.alert_button_contact_import) { _, _ ->
                        importContacts(null, null)
                    }
                    builder.setMessage(R.string.alert_message_importer)
                    builder.setTitle(R.string.alert_title_importer)
                    builder.show()
                }
            }
        }
    }

    fun onContactsPermissionResult(denied: Boolean) {
        // Called after the contacts permission answer. With the permission granted, the import
        // runs with the sources stored by importContacts.
        if (!denied)
            // With the contacts permission granted, the import runs for the page that asked.
            importContacts(contactsManager.getPrimaryUrl(), contactsManager.getSecondaryUrl())
        else {
            // On denial the page gets null through the event bus, and a stored primary URL is
            // loaded in the current web view.
            publishInboxEvents(null)
            if (!TextUtils.isEmpty(contactsManager.getPrimaryUrl()))
                getPresenter()?.getWebView()?.loadUrl(contactsManager.getPrimaryUrl().orEmpty())
        }
    }

    // The current web view's url as a URL, or null when there is no web view or the url is null or
    // malformed; every exception is swallowed.
    fun getCurrentUrl(): URL? {
        try {
            val view: WebView? = getPresenter()?.getWebView()
            if (view != null) {
                return URL(view.url)
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun handleUrlNavigation(url: String, tabIndex: Int, forceNavigation: Boolean) {
        // Chooses the screen that takes the URL: the top screen under V2; otherwise tab 0's root,
        // after selecting tab 0 in the layout.
        val navStructure = takeIf { appConfig.navigationV2Enabled }
            ?.deepNavigationController?.getTopScreen() ?: run {
            if (getCurrentTabIndex() != 0) {
                mainView.getTabLayout().selectTab(mainView.getTabLayout().getTabAt(0))
            }
            deepNavigationController.getFirstScreens()[0]
        }
        try {
            // Foreign URLs open in Custom Tabs, and an expanded more menu is collapsed. Own-domain
            // URLs follow the when below; a web top screen under V2 that is not a
            // NavigationTarget2 matches none of its branches.
            if (!openInCustomTabs(null, urlBuilder.toUrl(url))) {
                when {
                    // A native screen on top (the planner home, a native section) takes the link
                    // where the app's navigator sends it, else to a web section over it.
                    !hasWebContent() && supportLeaf() !is NavigationTarget2 -> loadUrl(url)
                    navStructure is NavigationTarget2 -> {
                        // Under V2, forceNavigation is passed on as isforcedAfterGps; without V2
                        // the page goes to tab 0.
                        if (appConfig.navigationV2Enabled)
                            showUrl(url, tabIndex, isforcedAfterGps = forceNavigation)
                        else
                            showUrl(url, 0)
                    }
                    isHomeFragment(navStructure) -> {
                        (navStructure as ScreenHost).webViewModel?.loadUrl(url)
                    }
                }
            } else if (getMoreMenu().isExpanded()) {
                getMoreMenu().collapsePanel()
            }
        } catch (e: MalformedURLException) {
            Timber.i(e)
        }
    }

    fun syncCookies() {
        // A security cookie from onboarding, when there is one, is copied into the cookie store
        // first, so the check below can see it.
        authCookieProvider.securityCookie?.let {
            val cookie = SessionCookies(
                it.phpSessionId,
                it.uc,
                it.userId,
                it.userType
            )

            val domain = environmentProvider.domain
            val weddingUrl = environmentProvider.webUrl
            cookieManager.setSessionCookies(weddingUrl, domain, cookie)
        }

        val weddingUrl = environmentProvider.webUrl
        // The logged flag is derived only from whether a uc cookie exists for the web url.
        if (cookieManager.hasUcCookie(weddingUrl)) {
            getUserState().isLogged("true", false, true)
        } else {
            getUserState().isLogged("false", false, true)
        }
    }

    // Starts a contacts import with no callback or type.
    override fun collapsePanel() {
        importContacts(null, null)
    }

    fun appendNoChatFlag(url: String): String {
        // Adds forceNoChat=1 only once. "a?b=1" becomes "a?b=1&forceNoChat=1", "a" becomes
        // "a?forceNoChat=1", and a url that already carries the flag after ? or & is returned
        // unchanged. cleanUrl removes it again.
        var result = url
        if (!result.contains("&forceNoChat=1") && !result.contains("?forceNoChat=1"))
            if (result.contains("?")) result = "$result&forceNoChat=1" else if (!result.contains("?")) result =
                "$result?forceNoChat=1"

        return result
    }

    fun showLoadingDialog() {
        // The spinner cannot be cancelled, and only handleMainTabs or logError dismiss it, so
        // every import path must end in one of them.
        progressDialog.apply {
            setMessage(context.getString(R.string.alert_button_contact_loading))
            isIndeterminate = true
            setCancelable(false)
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            show()
        }
    }

    // Returns getTabCount(), the deep screen index stored by setBannerHeight.
    override val badgeCount: Int
        get() = getTabCount()

    private var contentType: String? = null

    override fun setToolbarOffset(offset: Float) {
        lastScrollOffset = offset
    }

    override fun getToolbarOffset(): Float {
        return lastScrollOffset
    }

    override fun getTabCount(): Int {
        // Returns the deep screen index that setBannerHeight, setState and onRestoreInstanceState
        // write.
        return deepScreenIndex
    }

    override fun openChatWith(url: String?, type: String) {
        // The FileDownloadRequest kind makes the success path run the file through downloadFile;
        // errors may trigger the storage permission request.
        setNavigationState(FileDownloadRequest())

        contentType = type

        val disposable = downloadHelper.download(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ file ->
                    downloadFile(file, getNavigationState())
                }, {
                    handleDownloadError(it)
                })
        disposable.addTo(disposables)
    }

    /**
     * Index value related to the current tab being displayed
     */
    private var deepScreenIndex = 0

    override fun showManageTask() {
        // The dialog needs a fragment manager, so nothing is shown unless the top screen of the
        // current tab is a fragment.
        val screen = deepNavigationController.getTopScreenAt(deepNavigationController.getCurrentTab()) as? Fragment
        if (screen != null) {
            val dialog = ManageTaskBottomSheet.create(null)
            // Once the task sheet reports a result, the current tab is reduced to its root and
            // reloaded.
            dialog.setResultCallback { reloadCurrentScreen() }
            dialog.show(screen.childFragmentManager, ManageTaskBottomSheet::class.java.simpleName)
        }
    }

    fun trackReferrer(origin: String?, bundle: Bundle?) {
        // The tracker is only touched when the bundle carries a referrer Uri. A value of another
        // type makes the cast throw, and that is printed.
        if (bundle != null) {
            try {
                // Referrer that opened the app, if the launching intent carried one
                val uri = bundle.get("android.intent.extra.REFERRER") as Uri?
                if (uri != null) {
                    deepLinkTracker.setUrl(origin)
                    deepLinkTracker.setSection(uri.toString())
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    // Decides how a tab's root web screen refreshes. A missing or blank page reloads, unless a
    // deep link is loading into that tab. When the page matches the web view model's current url,
    // tab 0 and the community tab reload with a referer. Every other case reloads the chat for
    // that screen. position must be a valid index into getFirstScreens().
    fun refreshTab(position: Int) {
        val rootScreen = deepNavigationController.getFirstScreens()[position] as? WebScreenView

        rootScreen?.let {
            val webScreen = it

            webScreen.getWebView()?.let {
                var syncUserUrl: String? = ""
                // cleanUrl drops the forceNoChat flag, so a url that only differs by that flag
                // counts as the same page.
                val url = cleanUrl(webScreen)
                if (url != null && url != "about:blank") {
                    if (isHomeFragment(getNavigationStructure()) && (getNavigationStructure() as? ScreenHost)?.webViewModel != null && webScreen.webViewModel?.getCurrentUrl() != null && url == webScreen.webViewModel?.getCurrentUrl()) {
                        val communityTabIndex = findCommunityTabIndex()
                        if (position == 0 || position == communityTabIndex) {
                            Timber.tag("LauncherUsersAndroid").d("2 - UpdateRefresh - Second loading for Community or first Tab")
                            if (webScreen.getWebView() != null) {
                                syncUserUrl = webScreen.getWebView()?.url
                            }
                            loadUrlWithReferer(webScreen.getWebView(), url, syncUserUrl, userProvider, remoteConfigManager, commonWebUtils, preferenceStore)
                        } else {
                            Timber.tag("LauncherUsersAndroid").d("3 - UpdateRefresh - Second loading for Vendors and Inspiration")

                            chatView.reloadChat(webScreen)
                        }
                    } else {
                        Timber.tag("LauncherUsersAndroid").d("4 - UpdateRefresh - Else")

                        chatView.reloadChat(webScreen)
                    }

                } else {
                    if (getNavigationStructure() is ScreenHost && (getNavigationStructure() as? ScreenHost)?.webViewModel != null) {
                        // handleUrlInTab sets the tracker's id when a deep link targets a tab, so
                        // that tab's initial URL is not loaded over the deep link.
                        if (!deepLinkTracker.matchesTrackingId(position)) {
                            webScreen.webViewModel?.let {
                                it.reloadPage()
                            }
                        } else {
                            Timber.tag("LauncherUsersAndroid").d("Not loading initial URL because deep link is loading")
                        }

                        Timber.tag("LauncherUsersAndroid").d("1 - UpdateRefresh - Initial load for all sections")
                    }

                }
            }
        }
    }

    override fun showOfflineBanner() {
        // Finishes a pending download and saves it, using downloadType from the last
        // startDownload.
        val disposable = downloadHelper.downloadPending()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ file ->
                    onDownloadSaved(file, downloadType, getNavigationState())
                }, {
                    showMessageError(it)
                })
        disposable.addTo(disposables)
    }

    // Calls onPageStarted2 on every other root screen, but only while the current screen has web
    // content. Each of those roots must be a ScreenHost, as the cast throws otherwise.
    override fun resetTabs() {
        (deepNavigationController.getFirstScreens()).forEach {
            if (it != getNavigationStructure() && hasWebContentFragment(getNavigationStructure())) {
                ((it as ScreenHost).webViewModel)?.let {
                    it.onPageStarted2()
                }
            }
        }
    }

    fun handleDownloadError(error: Throwable?) {
        // A missing storage permission leads to a permission request with REQUEST_STORAGE; any
        // other error shows the generic error toast.
        if (error is DownloadHelper.StoragePermissionException) {
            ActivityCompat.requestPermissions(mainView.getSupportActivity(),
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), MainActivity.REQUEST_STORAGE)
        } else {
            Toast.makeText(mainView.getSupportActivity(), context.getString(R.string.onboarding_error_default), Toast.LENGTH_LONG).show()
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
            // Both encoded paths must be non-empty and equal, and queries are ignored: "/a?x=1"
            // and "/a?y=2" match, while two urls with empty paths do not.
            result = if (uri1 == null || uri2 == null || TextUtils.isEmpty(uri1.encodedPath) || TextUtils.isEmpty(uri2.encodedPath)) {
                false
            } else {
                TextUtils.equals(uri1.encodedPath, uri2.encodedPath)
            }
        }
        return result
    }

    override fun attachContext(context: Context) {
        // With write-storage permission granted, the view shows its empty state; otherwise the
        // permission is requested with request code 3.
        if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mainView.showEmptyState()
        } else {
            ActivityCompat.requestPermissions(mainView.getSupportActivity(),
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 3)
        }
    }

    override fun openVendors(query: Map<String, Any>, groupId: String, city: Provider.City) {
        // basicCatalogEnabled is checked first. The spotlights screen receives the city copied
        // field by field into a ProvidersCity. With neither flag, nothing opens.
        when {
            appConfig.basicCatalogEnabled -> {
                FiltersActivity.start(mainView.getSupportActivity(), query["id_grupo"] as String?, query["id_sector"] as String?, groupId, false)
            }
            appConfig.spotlightsCatalogEnabled -> {
                FiltersExpandedActivity.start(mainView.getSupportActivity(), query, getActiveTab(), false, ProvidersCity(city?.home, city?.townId, city?.townName, city?.regionId, city?.regionName, city?.geozoneId, city?.geozoneName, city?.geoPreferencesId, city?.resultType, city?.nearToMe, city?.removeFilters, city?.clickable))
            }
        }
    }

    override fun updateBadge(visible: Boolean, iconUrl: String?, color: Int) {
        // The notification flag needs both visible and a non-empty icon url.
        getMvvmView().hasNotifications.value = visible && !TextUtils.isEmpty(iconUrl)
        val tab: TabLayout.Tab? = mainView.getTabLayout().getTabAt(0)
        // The color argument ends up as tab 0's badge number, and only when the planner tab
        // exists. Hiding always clears the tab icon and sets the badge to 0.
        if (visible) {
            tab?.loadTabIcon(iconUrl)
            if (getMainTabs.hasPlannerTab) {
                setBadgeColor(color)
            }
        } else {
            tab?.loadTabIcon(null)
            setBadgeColor(0)
        }
    }

    // Pushes the conversation for threadId on the current tab. Its callbacks reduce the tab to its
    // root after a read, move the bars through refreshTabs, set tab 0's badge and open links. They
    // also hide the avatar and title while the content sits below them.
    override fun showFragmentAt(threadId: Int) {
        val fragment = InboxConversationFragment.newInstance( // threadId
                threadId, // onReadConversation

                {
                    deepNavigationController.removeScreensAboveRoot()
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
                    mainView.proceedTo(url)
                },  // onFragmentLoaded,

                { below ->
                    val chatVisible = getChatView().isChatVisible()
                    mainView.apply {
                        this.getAvatarImage().visibleOrGone(!below && chatVisible)
                        this.getTitleView().visibleOrGone(!below && chatVisible)
                        this.getBubbleView().gone()
                    }
                })
        deepNavigationController.push(fragment, "inboxConversationFragment")
    }

    fun onDownloadSaved(file: File?, type: String?, request: DownloadHelper.DownloadRequest?) {
        // A toast always appears; a NotificationHelper request also posts a notification whose
        // text depends on whether type is "countdown".
        Toast.makeText(mainView.getSupportActivity(), R.string.download_completed, Toast.LENGTH_SHORT).show()
        if (request is NotificationHelper) {
            val message = if (TextUtils.equals(type, "countdown")) R.string.download_saved_countdown else R.string.download_saved_generic
            request.showNotification("", context.getString(message), file, null)
        }
    }

    override fun getChatView(): ChatView {
        return chatView
    }

    override fun selectTab(position: Int) {
        // A new providers hub replaces the root of the tab at position.
        val providersHub = getProvidersHub()
        deepNavigationController.replaceRoot(providersHub, position, "providersHubFragment")
    }

    override fun showInboxHome(integer: Int?) {
        // When the inbox is already on top, only its folder changes and the tab is reduced to its
        // root. Otherwise a new inbox home is pushed, and a read click goes to onTabSelected(Int),
        // which sets messageCount from tab 0's badge.
        val topScreen = deepNavigationController.getTopScreen()

        when (topScreen) {
            is InboxHomeFragment -> {
                topScreen.setFolderId(integer)
                deepNavigationController.removeScreensAboveRoot()
            }
            else -> {
                val inboxHome = InboxHomeFragment.newInstance(
                        userId = userProvider.user.userId,
                        folderId = integer,
                        onFragmentLoaded = { below ->
                            val chatVisible = getChatView().isChatVisible()
                            mainView.apply {
                                this.getAvatarImage().visibleOrGone(!below && chatVisible)
                                this.getTitleView().visibleOrGone(!below && chatVisible)
                                this.getBubbleView().gone()
                            }
                        },
                        onGoClicked = { uri ->
                            mainView.proceedTo(uri.toString())
                        },
                        onReadClicked = { threadId ->
                            onTabSelected(threadId)
                        }
                )
                deepNavigationController.push(inboxHome, inboxHome::class.java.simpleName)

            }
        }
    }

    fun openResolvedUrl(link: String?) {
        // Follows the link's redirect. A target with the same path loads in the app, while a
        // different path goes out as an intent. A failed resolve, or a link that is not a valid
        // URL, loads the link itself in the app.
        try {
            val url = URL(link)

            urlManager.resolveRedirect(url, { location ->
                if (TextUtils.equals(url.path, (location.path))) {
                    loadUrl(location.toString())
                } else {
                    mainView.getSupportActivity().sendIntentUrl(location.toString())
                }
            }, {
                loadUrl(link.orEmpty())
            })
        } catch (e: Throwable) {
            loadUrl(link.orEmpty())
        }
    }

    fun handleDeepLink(link: String?) {
        // The order of checks decides the route. Guest flow links to the address collector list,
        // including its encoded form, go straight to the in-app tool. authsolic links for a user
        // who is not logged in open the auth screen first. Everything else, and any exception,
        // falls to openResolvedUrl.
        try {
            if (navigator.isGuestFlowEnabled()) {
                if (link?.contains(context.getString(R.string.deep_link_pattern_address_collector_list)) == true || link?.contains("tools%2Faddress-collector%2Flist") == true) {
                    val encode = urlBuilder.toUrl(environmentProvider.webUrl + "/tools/address-collector/list")
                    dispatchInnerNavigation(null, encode)
                    return
                }
            }

            if (navigator.isLinkFlowEnabled() && link != null && link.contains("authsolic") && !userState.isLoggedInPreferences()) {
                mainView.showAuthScreen(UserStateUpdateAction(this, link), requireLogin = false, zone = OriginZone.MENU)
            } else {
                openResolvedUrl(link)
            }
        } catch (e: Exception) {
            openResolvedUrl(link)
        }
    }

    override fun onScroll(scrollY: Int) {
        // Applies only while the panel is expanded under V2; without V2 it always applies.
        if (mainView.isPanelExpanded() || !appConfig.navigationV2Enabled) {
            // The bars move by the scroll delta and stay between 0 and 56 dp. With density 2 the
            // maximum is 112 px, so an offset of 100 and a scroll from 40 to 70 gives 130, which
            // is clamped to 112.
            val currentOffset = scrollOffset
            setScrollFraction(currentOffset + (scrollY - this.getToolbarOffset()))
            setToolbarOffset(scrollY.toFloat())
            val maxOffset = dpToPx(56.0f).toFloat()
            if (scrollOffset > maxOffset) {
                setScrollFraction(maxOffset)
            }
            if (scrollOffset < 0) {
                setScrollFraction(0.0f)
            }
            applyTranslation(scrollOffset)
        }
    }

    override fun showBubble() {
        val resources = mainView.getSupportActivity().resources
        // Sets the bars to the largest offset onScroll allows, 56 dp in pixels; density 3 gives
        // 168.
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
        // The source is stored first, so a later permission grant can resume the same import
        // through onContactsPermissionResult.
        contactsManager.setContactsSource(callbackId, type)
        // With READ_CONTACTS granted, the spinner shows and the import runs on a computation
        // thread; both outcomes come back on the main thread. Without the permission, the request
        // goes out with REQUEST_CONTACTS.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            showLoadingDialog()
            val disposable: Disposable = contactsManager.importContacts()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ contacts ->
                        handleMainTabs(contacts, type)
                    }, { error ->
                        logError(error)
                    })
            disposable.addTo(disposables)
        } else {
            ActivityCompat.requestPermissions(mainView.getSupportActivity(),
                    arrayOf(Manifest.permission.READ_CONTACTS), MainActivity.REQUEST_CONTACTS)
        }
    }

    override fun setNotificationsCount(count: Int) {
        getMvvmView().unreadMessages.value = count
    }

    override fun showReviewsSurvey(source: String?) {
        // A due survey takes priority and blocks the review layer for this session; otherwise the
        // review dialog opens when the reviews model asks for it.
        if (surveyManager.shouldShowSurvey()) {
            surveyManager.showSurvey()
            reviewsViewModel.preventShowingInThisSession()
        } else if (reviewsViewModel.hasToOpenReviewLayer()) {
            (mainView as? ReviewsHost)?.showReviewsDialog(userProvider.user, false)
        }
    }

    // Set by setSlidingEnabled, handleNewIntentUrl and onRestoreInstanceState; while it is true,
    // disableSwipe does nothing.
    @JvmField
    var hideActionBar: Boolean = false

    // Assigned in the onSubscribe of finishActivity's connectivity observer. refreshUserState
    // disposes it, so calling that before finishActivity throws
    // UninitializedPropertyAccessException.
    lateinit var disposableConnectionChanges: Disposable

    // Last icon and visibility sent to the FAB
    private var fabLastState: Pair<String, Boolean>? = null

    override fun refreshUserState() {
        disposableConnectionChanges.dispose()
    }

    fun logError(error: Throwable?) {
        // The spinner is dismissed first. An empty import publishes an empty array and a failed
        // import publishes null, each with its toast; any other error only closes the spinner.
        progressDialog.dismiss()
        when (error) {
            is UrlBuilder.ImportEmptyException -> {
                publishInboxEvents(JSONArray())
                Toast.makeText(
                    context,
                    context.getString(R.string.toast_error_import_empty),
                    Toast.LENGTH_SHORT
                ).show()
            }

            is UrlBuilder.ImportException -> {
                publishInboxEvents(null)
                Toast.makeText(
                    context,
                    context.getString(R.string.toast_error_importer),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun setHttpClient(httpCallSummary: HttpCallSummary) {
        // Only a 403 whose message contains "Session cookie invalid" logs the user out.
        if (httpCallSummary.code == 403 && httpCallSummary.message.contains("Session cookie invalid"))
            logout()
    }

    override fun showInbox() {
        deepNavigationController.goBack()
    }

    fun handleMainTabs(
        contacts: JSONArray,
        callback: String?
    ) {
        // Posts the imported contacts to the page that asked for them. The JSON array is
        // URL-encoded as the contacts form field and POSTed to /tools/GuestsImport on the host
        // given as callback. Only a WebScreenView on top receives it, but the event bus always
        // gets the array.
        progressDialog.dismiss()
        publishInboxEvents(contacts)
        (deepNavigationController.getTopScreen() as? WebScreenView)?.let {
            val url = contactsManager.buildUrl(
                host = callback,
                path = "/tools/GuestsImport"
            )
            it.getWebView()?.postUrl(
                url,
                "contacts=${
                    URLEncoder.encode(contacts.toString())
                }".toByteArray()
            )
        }
    }

    override fun registerCallbacks(
        script: String?,
        callback: String?
    ) {
        // An empty script does nothing. With "multilead" the badge is set only under combinedFlag;
        // every other callback always sets it, with 1 as the second argument.
        if (!TextUtils.isEmpty(script)) {
            when {
                TextUtils.equals(callback, "multilead") ->
                    if (appConfig.combinedFlag)
                        mainView.setBadge(script, 1)
                else -> mainView.setBadge(script, 1)
            }
        }
    }

    override fun setFabVisibility(show: Boolean, delay: Long, manager: ToolbarManager?) {
        // The new state is recorded before the post, so a quick repeat is dropped even if the
        // first animation has not run yet. delay is passed as the animation's duration.
        if (shouldUpdateFab(manager, show)) {
            // A null icon is stored as an empty string, and shouldUpdateFab never treats a null
            // icon as a repeat, so calls without a manager always animate.
            fabLastState = (manager?.navOrigin ?: "") to show
            mainView.getSupportActivity().runOnUiThread(FabAnimationRunnable(this, show, manager, delay))
        }
    }

    fun navigateToUrlOutsideTabs(url: String, incomingUrl: URL, screenGroupId: Int, hasAuthState: Boolean) {
        // A URL that matches a tab route is handled by switching tabs; only otherwise does it
        // reach handleUrlNavigation.
        if (!handleUrlInTabs(incomingUrl)) {
            handleUrlNavigation(url, screenGroupId, hasAuthState)
        }
    }

    override fun appFacebookLogin() {
        // On success the web screen gets the app_facebook page with the token as access_token
        // through showMessage.
        facebookManager.login()
            .map { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        (supportLeaf() as? ScreenHost)
                            ?.webViewModel
                            ?.showMessage(
                                message = "${environmentProvider.webUrl}/app_facebook.php?access_token=${result.value}"
                            )
                    }

                    is Failure -> {
                        // A cancelled login is silent; every other failure shows a toast.
                        if (result.error != FacebookAuthError.Cancelled) {
                            Toast.makeText(
                                mainView.getSupportActivity(),
                                mainView.getSupportActivity().getString(R.string.toast_error_facebook_login),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
    }

    override fun attachToWindow(context: Context) {
        // Requests only the missing ones of camera and write storage, together, with request code
        // 1; with both granted, the view collapses its panel.
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat
                .checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            val listPermissionsNeeded = ArrayList<String>()
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA)
            }
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            ActivityCompat.requestPermissions(
                mainView.getSupportActivity(),
                listPermissionsNeeded.toTypedArray(),
                1
            )
        } else mainView.collapsePanel()
    }

    fun updateTabBadge(count: Int, url: String?) {
        // containsAuthSolic takes the screen name as url and url as solic. Screen name
        // "x?authsolic=5" with url "5" skips the update; otherwise the count becomes tab 0's
        // badge.
        if (!containsAuthSolic(mainView.getCurrentScreenName(), url)) {
            setBadgeColor(count)
        }
    }

    fun navigateToUrl(url: String, incomingUrl: URL, screenGroupId: Int, hasAuthState: Boolean, checkTabs: Boolean) {
        // checkTabs false skips tab matching and always goes to handleUrlNavigation.
        if (checkTabs) {
            if (!handleUrlInTabs(incomingUrl)) {
                handleUrlNavigation(url, screenGroupId, hasAuthState)
            }
        } else {
            handleUrlNavigation(url, screenGroupId, hasAuthState)
        }
    }

    override fun setBridge(
        action: String?,
        data: String?,
        callback: String?,
        refresh: Boolean,
        manager: ToolbarManager?
    ) {
        // LINKING stores the page's data as the toolbar action and rebuilds the menu when refresh
        // is set. LINKING_NAVBAR stores it as the button's navigation data and refreshes the
        // button. A null manager or action, or any other action, is ignored.
        if (manager != null && action != null) {
            when (action) {
                "LINKING" -> {
                    manager.setActionData(action, data, callback)
                    if (refresh) {
                        // The menu is rebuilt on the UI thread because these calls can come from
                        // the page's bridge thread.
                        mainView.getSupportActivity().runOnUiThread { manager.setupMenu(context) }
                    }
                }

                "LINKING_NAVBAR" -> {
                    manager.setNavigationData(action, data, callback)
                    if (refresh) {
                        mainView.getSupportActivity().runOnUiThread { refreshFab() }
                    }
                }
            }
        }
    }

    fun updateMenuBadge(count: Int, url: String?) {
        // Same authsolic rule as updateTabBadge, applied to the more menu's count.
        if (!containsAuthSolic(mainView.getCurrentScreenName(), url)) {
            moreMenu.setNotificationCount(count)
        }
    }

    fun handleNewIntentUrl(url: String) {
        // The URL is logged to analytics, the action bar is marked hidden and the menu collapsed.
        // Then deep links go to openUrl, URLs that branchManager accepts are left alone, and
        // anything else goes to the file chooser with the URL as accept type.
        val bundle = Bundle()
        bundle.putString("url", url)
        FirebaseAnalytics.getInstance(context).logEvent("handleOnNewIntentUrl", bundle)
        Timber.tag("LauncherUsersAndroid")
            .i("onNewIntent UrlHideBar: %s", url)

        hideActionBar = true
        moreMenu.collapsePanel()

        when {
            deepLinkManager.isDeepLink(url) -> openUrl(url)
            branchManager.isOpenUrl(url) -> {}
            else -> {
                urlBuilder.openFileChooser(
                    activity = mainView.getSupportActivity(),
                    acceptType = url,
                    onFileCallback = { handleDeepLink(it) },
                    onFileUri = { uri ->
                        mainView.getSupportActivity().sendIntentUri(
                            uri = uri,
                            type = "text/html"
                        )
                    }
                )
            }
        }
    }

    // Top screen of the current tab, as the controller reports it.
    override fun supportLeaf(): NavigationTarget? = deepNavigationController.getTopScreen()

    fun reload() {
        if (hasWebContentFragment(supportLeaf())) {
            (supportLeaf() as? ScreenHost)?.webViewModel?.reloadPage()
        }
    }

    override fun setToolbarVisible(visible: Boolean) {
        // Stored as isReloadPending, which onTabSelected passes to changeTab.
        isReloadPending = visible
    }

    fun showNotifications(totalNotifications: Int, url: String?) {
        // Same authsolic rule as updateTabBadge. The launcher icon badge comes from
        // ShortcutBadger, and a count of 0 or less removes it.
        if (containsAuthSolic(
                mainView.getCurrentScreenName(),
                url
            )
        ) return
        if (totalNotifications > 0) {
            ShortcutBadger.applyCount(context, totalNotifications)
        } else {
            ShortcutBadger.removeCount(context)
        }
    }

    fun showMessageError(error: Throwable?) {
        // Same handling as handleDownloadError: missing storage permission leads to a permission
        // request, anything else to the generic error toast.
        if (error is DownloadHelper.StoragePermissionException) {
            ActivityCompat.requestPermissions(
                mainView.getSupportActivity(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                MainActivity.REQUEST_STORAGE
            )
        } else {
            Toast.makeText(
                mainView.getSupportActivity(),
                context
                    .getString(R.string.onboarding_error_default),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    fun setNotificationCount(badgeCount: Int, url: String?) {
        // Same authsolic rule. The count is written into the header's user menu, when one is
        // loaded, and the header is bound again.
        if (containsAuthSolic(
                mainView.getCurrentScreenName(),
                url
            )
        ) return
        moreMenu.also { menu ->
            menu.header.apply {
                userMenu?.numMessages = badgeCount
                bindUserData()
            }
        }
    }

    fun downloadFile(
        file: File?,
        request: DownloadHelper.DownloadRequest?
    ) {
        (request as? FileDownloadRequest)?.takeIf { !isFirstRun() }?.also {
            setDrawerOpen(true)
            it.execute(activity = mainView.getSupportActivity(), originalFile = file)
        }
    }

    // Adds a new home screen, chosen by getHomeScreen, as a deep screen on tabIndex.
    override fun openTab(tabIndex: Int) = deepNavigationController.addDeepScreen(
        screen = getHomeScreen(),
        tabIndex = tabIndex,
        tag = "homeScreenFragment"
    )

    override fun handleUrlInTabs(url: URL): Boolean {
        // The root screens are read once and shared by every tab's check.
        val screens = deepNavigationController.getFirstScreens()
        // any() stops at the first matching tab, so when routes overlap only the earliest in
        // getMenuList() handles the URL.
        return getMenuList().any { handleUrlInTab(it, screens, url) }
    }

    fun openMainTab(index: Int) {
        // The route type picks the action: redirect tabs switch, tracked tabs show the empty
        // state, and the empty tab opens the more menu; any other route type does nothing.
        if (!mainView.getSupportActivity().isFinishing) {
            // index must be within getMenuList(); a finishing activity ignores the call.
            when (val route = getMenuList()[index]) {
                is RedirectTabRoute -> onTabSelected(route, index)
                is TrackedTabRoute -> manageOnNoContentTabSelected(route)
                is EmptyTabRoute -> showMoreMenu()
            }
        }
    }

    override fun facebookLoginWithCallback(callback: String?) {
        // On success the top web screen runs socialLoginDone with the token in single quotes, '2',
        // and the callback as a Gson JSON string (or null); cancellation is silent.
        facebookManager.login()
            .map { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        (supportLeaf() as? ScreenHost)
                            ?.webViewModel?.loadUrl(
                                "socialLoginDone('${result.value}', '2', ${callback?.let {
                                    Gson().toJson(
                                        callback
                                    )
                                }})"
                            )
                    }

                    is Failure -> {
                        if (result.error != FacebookAuthError.Cancelled) {
                            Toast.makeText(
                                mainView.getSupportActivity(),
                                mainView.getSupportActivity().getString(R.string.toast_error_facebook_login),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
    }

    // Returns a guest list opened at its Root and pushes it onto the current tab; the last
    // argument follows the getChecklistFragment rule.
    override fun getInboxFragment(): Fragment = GuestListFragment
            .newInstance(
                userProvider.user.userId,
                GuestListNavigator.Root,
                this,
                { value -> openChatbot(value) },
                (if (appConfig.navigationV2Enabled) this else null)?.getLastTabIndex() == null
            )
            .also {
                deepNavigationController.push(
                    fragment = it,
                    tag = "guestListFragment"
                )
            }

    override fun setLoading(isLogged: Boolean) {
        // The logged flag is saved; on logout the stored wedding date is reset to 0 and the
        // background photo is cleared.
        saveAuthUseCase().execute(isLogged)
        if (!isLogged) {
            saveWeddingDateUseCase().execute(0L)
            saveBackgroundPhotoUseCase().execute("")
        }
    }

    fun handleUrlInTab(
        tab: TabRoute,
        screens: List<NavigationTarget>,
        url: URL
    ): Boolean {
        // When the route matches url, the matching tab is selected in the layout, url is loaded
        // there, and the answer is true; otherwise false.
        val incomingUri = Uri.parse(url.toString())
        if (tab.matches(incomingUri)) {
            var screenIndex = 0
            if (tab is RedirectTabRoute) {
                // screenIndex is the deep stack index (slot under V2, else code); for other route
                // kinds it stays 0.
                screenIndex = tab.slot.takeIf { appConfig.navigationV2Enabled } ?: tab.code
                // The target tab is marked only while a deep link URL is stored, so refreshTab
                // skips that tab's initial load.
                if (!TextUtils.isEmpty(deepLinkTracker.getUrl())) {
                    deepLinkTracker.setTrackingId(screenIndex)
                }
            }
            // tabIndex is the layout position, which can differ from screenIndex.
            val tabIndex = getMenuList().indexOf(tab)
            if (currentTabIndex != tabIndex) {
                mainView.getTabLayout().selectTab(mainView.getTabLayout().getTabAt(tabIndex))
            }
            when (tabIndex) {
                0 -> {
                    // Tab 0 loses its deep screens. With trackNativeEnabled it opens a native-part
                    // web view unless the path matches the hide-actionbar pattern; otherwise its
                    // web root receives the URL.
                    deepNavigationController.removeAllDeepFragments(screenIndex)
                    if (appConfig.trackNativeEnabled) {
                        val path = url.path.toString()
                        val pattern = context.getString(R.string.pattern_home_hide_actionbar)
                        if (!path.matchesPattern(pattern)) {
                            createWebViewFragmentInNativePart(url = url.toString(), titleId = 0)
                        }
                    } else if (isHomeFragment(screens[screenIndex])) {
                        (screens[screenIndex] as ScreenHost).webViewModel?.showMessage(message = url.toString())
                    }
                    mainView.showLoading()
                }

                1 -> {
                    deepNavigationController.removeAllDeepFragments(screenIndex)
                    // Every tab stack is cleared, not only screenIndex; combinedFlag then hands
                    // the link to the navigator with the current deep screen index.
                    deepNavigationController.getTabStacks().indices.forEach { deepNavigationController.removeAllDeepFragments(it) }
                    if (appConfig.combinedFlag) {
                        navigator.handleDeepLink(url, screenIndex, this, badgeCount)
                    } else if (isHomeFragment(screens[screenIndex])) {
                        (screens[screenIndex] as ScreenHost).webViewModel?.showMessage(message = url.toString())
                    }
                    mainView.showLoading()
                }

                else -> {
                    val leaf = supportLeaf() as? WebScreenView
                    // Other tabs load the URL only when the current top is a web screen with a
                    // model; the URL then goes to the matched tab's root.
                    if (leaf != null && leaf.webViewModel != null) {
                        (screens[screenIndex] as? ScreenHost)?.webViewModel?.showMessage(message = url.toString())
                        mainView.showLoading()
                    }
                }
            }
            return true
        }
        return false
    }

    fun shouldUpdateFab(manager: ToolbarManager?, show: Boolean): Boolean {
        // Answers false only for a repeat, meaning the same non-null icon and the same show flag
        // as the last recorded state. After ("plus", true), a call with "plus" and true gives
        // false, while "plus" and false gives true.
        val icon = manager?.navOrigin
        val lastState = fabLastState
        var update = true
        if (lastState != null) {
            if (icon != null && icon == lastState.first && show == lastState.second) {
                Timber.tag("LauncherUsersAndroid")
                    .d("Don't update FAB --> Last visibility for FAB $icon is the same (Show: $show).")
                update = false
            } else {
                Timber.tag("LauncherUsersAndroid")
                    .d("Update FAB --> fabLastState: ${lastState.first}, ${lastState.second}, icon: $icon, show: $show")
            }
        } else {
            Timber.tag("LauncherUsersAndroid")
                .d("Update FAB --> fabLastState is null. icon: $icon and show: $show")
        }
        return update
    }

    override fun googleLogin() {
        // On success the top web screen opens the app's Google login path with the access token as
        // idToken; cancellation is silent, other failures show a toast.
        googleManager.login()
            .map { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        (supportLeaf() as? ScreenHost)
                            ?.webViewModel
                            ?.showMessage(
                                message = "${environmentProvider.webUrl}/auth/google/login/app?idToken=${result.value.accessToken}"
                            )
                    }

                    is Failure -> {
                        if (result.error !is GoogleAuthError.Cancelled) {
                            Toast.makeText(
                                mainView.getSupportActivity(),
                                mainView.getSupportActivity().getString(R.string.login_error),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
    }

    override fun googleLoginWithCallback(extraData: String?) {
        googleManager
            .login()
            .onErrorResumeNext(UserInfoFailureMapperAlt)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result ->
                when (result) {
                    is Success -> {
                        (getNavigationStructure() as? ScreenHost?)?.webViewModel?.run {
                            // The token sits raw inside single quotes, with '1' and extraData as a
                            // Gson JSON string, or null.
                            loadUrl("socialLoginDone('${(result.value as UserInfo).accessToken}', '1', ${extraData?.run { Gson().toJson(this) }}" + ")")
                        }
                    }
                    is Failure -> {
                        if (result.error !is GoogleAuthError.Cancelled) {
                            Toast.makeText(
                                mainView.getSupportActivity(),
                                mainView.getSupportActivity()
                                    .getString(R.string.login_error),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            })
    }

    override fun setUploaderConfig(type: String?, fallback: String?, callback: String?) {
        // Runs on the UI thread and is skipped while the activity is finishing.
        mainView.getSupportActivity().runOnUiThread {
            if (!mainView.getSupportActivity().isFinishing) {
                uploadManager.run {
                    setUploaderType(type)
                    // An empty encoded value decodes to null, and a null one stays null.
                    setFallbackUrl(fallback?.let(Base64Decoder))
                    setCallbackUrl(callback?.let(Base64Decoder))
                }
                mainView.refreshContent()
            }
        }
    }

    override fun onAuthJsGatewayResult(isSuccess: Boolean, rawData: String?, origin: String) {

        // A null or unparsable payload becomes null data, so the triple is always pushed and
        // observeAuthGateway forwards it.
        val authData = rawData?.let {
            runCatching {
                it.convertFromJsonRaw(AuthJsGatewayData::class)
            }.getOrNull()
        }

        authSubject.onNext(
            Triple(
                first = isSuccess,
                second = authData,
                third = origin
            )
        )
    }

    // Layout tab last chosen through manageOnTabSelected. It is saved and restored with the
    // instance state and compared in handleUrlInTab.
    private var currentTabIndex = 0
    // True between onPause and onResume.
    private var wasPaused = false

    fun setWebViewsActive(active: Boolean) {
        // Only root screens that are WebScreenView and have a web view are paused or resumed;
        // screens stacked above the roots are not touched.
        deepNavigationController.getFirstScreens().filterIsInstance<WebScreenView>()
            .filter { it.getWebView() != null }
            .forEach {
                if (active) {
                    it.getWebView()?.onResume()
                } else {
                    it.getWebView()?.onPause()
                }
            }
    }

    fun isRefreshPending(): Boolean {
        return hasPendingRefresh
    }

    override fun onPause() {
        // Tabs are disabled and web views paused first, then cookies are flushed to storage, the
        // transition timer is stopped and downloads are paused.
        hasPendingRefresh = true
        setTabsEnabled(false)
        setWebViewsActive(false)
        wasPaused = true
        cookieManager.flushCookies()
        activityTransitionManager.stop()
        downloadHelper.pause()
    }

    override fun shouldHideActionBar(url: String?): Boolean {
        // True only on tab 0's root when the url's path fully matches the hide-actionbar pattern;
        // a null or malformed url gives false.
        val screenList = deepNavigationController.getFirstScreens()
        val patternMatcher =
            Pattern.compile(context.getString(R.string.pattern_home_hide_actionbar))
        return try {
            getNavigationStructure() == screenList[0] &&
                patternMatcher.matcher(URL(url).path).matches()
        } catch (e: Exception) {
            false
        }
    }

    override fun finishActivity() {
        try {
            // Watches connectivity. Each change posts a network-state Event, and a connected state
            // reconnects the pusher client. A setup exception is swallowed.
            ReactiveNetwork.observeNetworkConnectivity(context)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Connectivity> {
                    override fun onNext(connectivity: Connectivity) {
                        val isConnected = connectivity.state() == NetworkInfo.State.CONNECTED
                        getMvvmView().networkState.setValue(Event(isConnected))
                        if (isConnected) {
                            pusherClient.reconnect()
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        // The subscription is kept in disposableConnectionChanges so it can be
                        // disposed later.
                        disposableConnectionChanges = d
                    }
                })
        } catch (e: Exception) {
        }

    }

    override fun showMessageTab(tabIndex: Int?) {
        // The category id is appended when given: 4 gives "/tools/VendorsCateg?id_categ=4", and
        // null gives "/tools/Vendors".
        val webPath = environmentProvider.webUrl + "/tools" +
                (if (tabIndex != null) "/VendorsCateg?id_categ=$tabIndex"
                else "/Vendors")
        val targetUrl = urlBuilder.toUrl(webPath)

        // The page opens in a native-part web view only when dispatchInnerNavigation does not take
        // it.
        takeIf { !dispatchInnerNavigation(null, targetUrl, false) }?.let {
            // Under V2 the page opens on previousTab; without V2 it always opens on tab 1.
            val useTab = if (it.appConfig.navigationV2Enabled) it.previousTab
                ?: it.currentTabIndex else 1
            it.createWebViewFragmentInNativePart(webPath, useTab)
        }
    }

    override fun setBannerHeight(height: Int) {
        // Stored as deepScreenIndex, the value every getTabCount() call returns.
        deepScreenIndex = height
    }

    override fun showTitle(token: String?) {
        // JSON events are also dispatched to the realtime client on the io thread, before
        // PusherEventObserver sees them on the main thread.
        val d = pusherClient.subscribe(token).subscribeOn(Schedulers.io())
            .doOnNext { event ->
                if (event is JsonPusherEvent) {
                    realtimeClient.dispatchJson(event.json)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(PusherEventObserver())
        disposables.add(d)
    }

    override fun dispatchInnerNavigation(url: URL?, nextURL: URL, flag: Boolean): Boolean {
        // loadPageUrl is told the page came from a web view only when the logged-in preference is
        // set. The navigator's answer then tells whether the app took nextURL.
        loadPageUrl(nextURL, userState.isLoggedInPreferences())
        return navigator.handleUrl(
            mainView,
            deepNavigationController.getCurrentTabIndex(),
            this,
            url,
            nextURL,
            environmentProvider.webDomain,
            userState.isLoggedInPreferences(),
            deepNavigationController.getTopScreen() is NavigationBackHandler, flag, getMenuList()
        )
    }

    override fun setDrawerOpen(open: Boolean) {
        // Stores open in firstRun, which isFirstRun returns.
        firstRun = open
    }

    // Any ScreenHost counts, even without a web view model; hasWebContent adds that check.
    fun isHomeFragment(screen: NavigationTarget?): Boolean = screen is ScreenHost

    /**
     * Determines whether the current screen contains web content.
     *
     * Verifies that the active screen is a [ScreenHost]
     * and that its web view model is not null.
     *
     * @return true if the screen contains web content, false otherwise
     */
    fun hasWebContent(): Boolean {

        val currentScreen = this.getNavigationStructure()
        if (!isHomeFragment(currentScreen)) {
            return false
        }
        val currentScreenHost = currentScreen as? ScreenHost
        return currentScreenHost?.webViewModel != null
    }

    fun hasWebContentFragment(screen: NavigationTarget?): Boolean {

        // Same check as hasWebContent, for a given screen.
        if (!isHomeFragment(screen)) {
            return false
        }
        val currentScreenHost = screen as? ScreenHost
        return currentScreenHost?.webViewModel != null
    }

    override fun setNavigationBarVisible(visible: Boolean) {
        // visible serves as forceReset for every root screen. Web roots go to handleWebTabSelected
        // and the others to handleTabReselection with their index.
        if (visible) {
            (mainView as? BottomAlert?)?.prepareAlert()
        }
        val screenList = deepNavigationController.getFirstScreens()

        screenList.forEachIndexed { index, screen ->
            when (screen) {
                is WebScreenView -> {
                    this.handleWebTabSelected(screen, visible, this.getNavigationStructure())
                }
                is NavigationTarget2 -> handleTabReselection(
                    screen,
                    visible,
                    this.getNavigationStructure(),
                    index
                )
                else -> {
                    handleTabReselection(
                        screen,
                        visible,
                        this.getNavigationStructure(),
                        index
                    )
                }
            }
        }

        // Change visibility of dialogs
        if (mainView.getDialogManager() != null) {
            val dialog: Dialog? = mainView.getDialogManager()
            // The dialog manager receives the same visibility only while it is not showing.
            if (dialog == null || !dialog.isShowing) {
                mainView.getDialogManager()?.setVisible(visible)
            }
        }
    }

    override fun getUserState(): UserState {
        return userState
    }

    override fun createVendorsFragment(broadSearch: String) : VendorsFragment {
        // The vendors list is pushed on the current tab and returned.
        return VendorsFragment.newInstance(broadSearch, chatView).apply {
            deepNavigationController.push(this, "vendorsFragment")
        }
    }

    /**
     * Returns the broad search flag of the vendors search as a string:
     *
     * - **true** -> "1"
     * - **false** -> "0"
     * - **not set** -> null
     */
    fun getActiveTab(): String? {
        return when {
            VendorSearchState.broadSearch != null -> if (VendorSearchState.broadSearch == true) "1" else "0"
            else -> null
        }
    }

    fun getProvidersHub(): HubScreen {
        // The hub's callback opens the login dialog with two actions. One posts to the main
        // looper, starts a guest session and closes the dialog; the other is a
        // HubDialogCancelListener that tells the hub 500 ms later.
        val hubScreen = HubScreen.create(chatView = chatView){ fragment ->
            // Create dialogs listeners
            val onCancel: () -> Unit = {
                // Post running a guest session
                Handler(Looper.getMainLooper()).post {
                    userState.setLoggedState("true", true)
                    fragment.onGuestSessionStarted()
                    loginDialog.dismiss()
                }
            }
            val onClick = HubDialogCancelListener(fragment)
            // Show the login dialog
            loginDialog.show(onCancel, null, onClick, false)
        }
        return hubScreen
    }

    override fun showNotification(type: String?, title: String?, tabIndex: Int) {
        // Runs on the UI thread. Only type "reduced" sets the title, on the web screen on top of
        // tabIndex, and only when tabIndex is within the root screens.
        mainView.getSupportActivity().runOnUiThread {
            val deepNavigationController = deepNavigationController
            val screenList: List<NavigationTarget> = deepNavigationController.getFirstScreens()
            if (tabIndex >= 0 && tabIndex < screenList.size) {
                val topScreen = deepNavigationController.getTopScreenAt(tabIndex)
                if (isHomeFragment(topScreen)) {
                    (topScreen as? ScreenHost?)?.webViewModel?.run {
                        if (TextUtils.equals(type, "reduced")) {
                            (topScreen as ScreenHost).webViewModel?.setTitle(title)
                        }
                    }
                }
            }
        }
    }

    fun getHomeScreen(): NavigationTarget {

        // With nativeHscV2Enabled the planner home is used. Otherwise the factory's screen is
        // used, with the planner home as fallback when the factory gives none.
        var homeScreen: NavigationTarget? = HomeScreenFactory.create(chatView)
        if (appConfig.nativeHscV2Enabled) {
            homeScreen = null
        }

        return homeScreen ?: PlannerHomeScreenFragment.newInstance(chatView)
    }

    fun onTabSelected(tabPosition: Int) {
        // Stores tab 0's badge number minus tabPosition, with no badge counted as 0; a badge of 5
        // and position 2 give 3.
        setMessageCount((mainView.getTabLayout().getTabAt(0)?.badge?.number ?: 0) - tabPosition)
    }

    override fun showAuthModel(authOutput: AuthSession) {
        userState.setLoggedState("true", false)

        if (authOutput.hasMessage) {
            mainView.showMessage(authOutput.message.orEmpty())
        }

        // Only web-origin sessions with a non-empty token go through syncAppLogin. Every other
        // case, including a null or empty token, falls back to onSessionCookieReceived.
        val shouldNotify = authOutput.origin is AuthOrigin.WebOrigin
        var finalized = false
        if (shouldNotify) {
            authOutput.authToken?.takeIf { token ->
                token.isNotEmpty()
            }?.let {
                val cookies = authOutput.cookies
                // Non-null here, because the takeIf above only passes a non-empty token.
                val rawToken = authOutput.authToken
                syncAppLogin(cookies, rawToken.orEmpty())
                finalized = true
            }
        }
        if (!finalized) {
            onSessionCookieReceived(authOutput.cookies)
        }
    }

    fun initWebViewUserAgent() {
        // Fills the user store before any web tab exists: the saved token, the device's ANDROID_ID
        // and the default web view user agent. The user agent is read from a WebView created just
        // for that and destroyed right after. syncCookies runs last.
        val oauthToken = PreferenceManager.getDefaultSharedPreferences(mainView.getSupportActivity())
            ?.getString("sharedPreferencesToken", null)
        userProvider.setIdCustomUser(
            Settings.Secure.getString(
                mainView.getSupportActivity().contentResolver,
                Settings.Secure.ANDROID_ID
            )
        )
        userProvider.setDeviceToken(oauthToken)

        WebView(mainView.getSupportActivity()).apply {
            settings.userAgentString
                ?.let {
                    userProvider.setUserAgent(it)
                }
            destroy()
        }
        syncCookies()
    }

    override fun onSessionReset() {
        // Tab and content clicks are blocked for 750 ms, and the chat view is updated.
        disableTabsTemporarily()
        chatView.setBadgeCount(750)
        chatView.onChatStarted(0)
    }

    fun disableTabsTemporarily() {
        setTabsEnabled(false)
        mainView.getContentLayout().isClickable = false
        // The Timer fires on its own thread, so re-enabling is posted to the UI thread 750 ms
        // later.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                mainView.getSupportActivity().runOnUiThread {
                    setTabsEnabled(true)
                    mainView.getContentLayout().isClickable = true
                }
            }
        }, 750)
    }

    fun isReady(): Boolean {
        // The tab listener and disableSwipe read this flag.
        return appLoginReady
    }

    fun setTabsEnabled(enabled: Boolean) {
        mainView.getTabLayout().isEnabled = enabled
    }

    fun containsAuthSolic(url: String?, solic: String?): Boolean {
        // True when url contains "authsolic=" followed by solic; a null url gives false.
        return url != null && url.contains("authsolic=$solic")
    }

    override fun setLinksLayerShown(action: String) {
        // Runs the links-layer use case for action off the main thread and logs errors; the
        // subscription is kept in disposables.
        linksLayerUseCase()
            .execute(action)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.e(it) })
            .run { disposables.add(this) }
    }

    override fun onNewIntent(intent: Intent?) {
        // The URL comes from a "URL" extra, as in the notification from openInAppBrowser, or from
        // VIEW data. It is converted by toWebUrl, tracked as referrer and handled. An intent with
        // neither source does nothing.
        var url: String? = null
        val extras = intent?.extras
        if (intent != null && extras != null && extras.containsKey("URL")) {
            url = toWebUrl(extras.getString("URL"))
            trackReferrer(url, extras)
        } else if (Intent.ACTION_VIEW == intent?.action && intent.data != null && !intent.dataString.isNullOrEmpty()) {
            url = toWebUrl(intent.dataString)
            trackReferrer(url, extras)
        }
        if (url != null) {
            handleNewIntentUrl(url)
        }
    }

    override fun onBackPressed() {
        // Back first closes an expanded more menu. Otherwise it goes back in the current tab, or
        // clears the view's navigation stack when that tab cannot go back.
        if (moreMenu.isExpanded()) {
            moreMenu.collapsePanel()
        } else {
            val isNavigationV2 = appConfig.navigationV2Enabled
            // The last tab with content counts only under navigation V2.
            val isLastTabWithContent = takeIf { isNavigationV2 }?.let { viewModel ->
                val currentTab = viewModel.deepNavigationController.getCurrentTabIndex()
                viewModel.previousTab.let { tab ->
                    currentTab == tab
                }
            } ?: false
            if (!deepNavigationController.tabCannotGoBack(deepNavigationController.getCurrentTabIndex())) {
                deepNavigationController.goBack()
            } else {
                mainView.clearNavigationStack()
            }
        }
    }

    public override fun onCleared() {
        // Every subscription added to disposables is disposed before the ViewModel is cleared.
        disposables.dispose()
        super.onCleared()
    }

    override fun onGUIDReceived(guid: String?) {
        // The guid is stored on the user and also used as the pusher channel name.
        userProvider.user.guid = guid
        navigateTo(guid)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Reads back the keys onSaveInstanceState writes. An image uri already held by the upload
        // manager wins over the saved one. Any pending intent is dropped, the saved layout tab
        // selected, and the saved page (default the app menu page) loaded, or homeUrl when the
        // native home is disabled.
        hideActionBar = true
        handleIntent(null)
        currentTabIndex = savedInstanceState.getInt("SavedCurrentTabIndex", 0)
        previousTab = savedInstanceState.getInt("SavedLastTabWithContentIndex", 0)
        setBannerHeight(savedInstanceState.getInt("SavedCurrentDeepScreenIndex", 0))
        uploadManager.setImageUri(
            if (uploadManager.getImageUri() != null) uploadManager.getImageUri()
            else savedInstanceState.getParcelable<Uri>("SavedFileUriInstance"))
        uploadManager.setUploaderType(savedInstanceState.getString("SavedUploaderTypeInstance"))
        uploadManager.setFallbackUrl(savedInstanceState.getString("SavedUploaderBeforeCallbackInstance"))
        uploadManager.setCallbackUrl(savedInstanceState.getString("SavedUploaderErrorCallbackInstance"))
        mainView.getTabLayout().selectTab(mainView.getTabLayout().getTabAt(previousTab))
        if (!appConfig.nativeHomeDisabled) {
            val savedUrl = savedInstanceState.getString(
                "SavedUrlInstance",
                environmentProvider.webUrl + "/app_menu.php"
            )
            loadUrl(savedUrl.orEmpty())
        } else {
            loadUrl(homeUrl)
        }
    }

    fun isCurrentTabSelected(): Boolean {
        // A null getLastTabIndex() gives false.
        return getLastTabIndex()?.let { tab ->
            getLastTabIndex() == mainView.getTabLayout().selectedTabPosition
        } ?: false
    }

    private var previousScrollOffset = 0f
    private var pendingUrlState: Pair<String, Boolean>? = null

    override fun onResume() {
        // Clears the loading flag two seconds after resuming
        Timer().schedule(object : TimerTask() {
            override fun run() {
                // Runs on the timer thread, not the UI thread.
                this@MainViewModelImpl.isLoading = false
            }
        }, 2000)

        this.wasPaused = false
        this.setWebViewsActive(true)
        // An intent saved by handleIntent is replayed once and then cleared with
        // handleIntent(null).
        if (this.pendingIntent != null) {
            this.onNewIntent(this.pendingIntent)
            this.handleIntent(null)
        }

        // A new app session is counted when the transition timer is still running at resume; the
        // timer is stopped either way.
        if (activityTransitionManager.isRunning()) {
            reviewsViewModel.increaseNumAppSessions()
            addNewSessionUseCase.invoke()
        }
        activityTransitionManager.stop()
        downloadHelper.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones onRestoreInstanceState reads.
        outState.putInt("SavedCurrentTabIndex", this.currentTabIndex)
        outState.putInt("SavedLastTabWithContentIndex", getPreviousTab())
        outState.putInt("SavedCurrentDeepScreenIndex", this.getTabCount())
        outState.putParcelable("SavedFileUriInstance", this.uploadManager.getImageUri())
        outState.putString("SavedUploaderTypeInstance", this.uploadManager.getUploaderType())
        outState.putString("SavedUploaderBeforeCallbackInstance", this.uploadManager.getFallbackUrl())
        outState.putString("SavedUploaderErrorCallbackInstance", this.uploadManager.getCallbackUrl())

        val aView = this.getPresenter()
        if (aView?.getWebView() != null) {
            try {
                // The current url is saved only when urlBuilder accepts it; otherwise a screen
                // that hosts a web page stores its title under the same key.
                this.urlBuilder.toUrl(aView.getWebView()?.url)
                outState.putSerializable("SavedUrlInstance", aView.getWebView()?.url)
            } catch (ignored: MalformedURLException) {
                if (this.isHomeFragment(this.getNavigationStructure())) {
                    if ((this.getNavigationStructure() as? ScreenHost)?.webViewModel != null) {
                        outState.putSerializable("SavedUrlInstance", aView.webViewModel?.getTitle())
                    }
                }
            }
        }
    }

    override fun openConcierge(str: String?, str2: String?) {
        // An avatar url, when given, is loaded before the chat str opens.
        if (!str2.isNullOrEmpty()) {
            getChatView().loadAvatarAsync(str2)
        }
        getChatView().openChat(str)
    }

    override fun getMvvmView(): BaseMvvmViewModel {
        // The base MVVM view holds the LiveData fields that many methods here write.
        return this.mainView.getBaseView()
    }

    override fun handleIntent(intent: Intent?) {
        // Stores the intent for onResume to replay; null clears it.
        pendingIntent = intent
    }

    fun logout() {
        // Cookies for the web url and domain are cleared, the user state and tab 0 badge reset,
        // and the current tab reloaded from its root, so the page reflects the logout.
        val baseUrl: String = environmentProvider.webUrl
        val host: String = environmentProvider.domain
        cookieManager.clearCookies(baseUrl, host)
        getUserState().resetState()
        updateBadge(false, "", 0)
        reloadCurrentScreen()
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Runs on the UI thread and reaches only a top screen that hosts a web page.
        mainView.getSupportActivity().runOnUiThread {
            if (this@MainViewModelImpl.isHomeFragment(this@MainViewModelImpl.getNavigationStructure())) {
                if ((this.getNavigationStructure() as? ScreenHost)?.webViewModel != null) {
                    (this.getNavigationStructure() as? ScreenHost)?.webViewModel?.setRefreshing(refreshing)
                }
            }
        }
    }

    override fun startDownload(str: String?, type: String) {
        // A NotificationHelper request makes onDownloadSaved post a notification. type is also
        // kept in downloadType for later pending downloads.
        this.setNavigationState(NotificationHelper(getAppContext()))
        this.downloadType = type
        val a = downloadHelper.download(str)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<File> {
                override fun accept(file: File) {
                    this@MainViewModelImpl.onDownloadSaved(
                        file,
                        type,
                        this@MainViewModelImpl.getNavigationState(),
                    )
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    this@MainViewModelImpl.showMessageError(e)
                }
            })
        a.addTo(disposables)
    }

    fun applyTranslation(aFloat: Float) {
        // One offset drives the bottom navigation's translation, the toolbar alpha and the panel
        // offset, and on screens with translation enabled the web view model's zoom scale too.
        mainView.getBottomNavigation().setTranslationY(aFloat)
        mainView.setToolbarAlpha(aFloat)
        mainView.setPanelOffset(aFloat)

        if (this.hasWebContent()) {
            val screenHost = this.getNavigationStructure() as? ScreenHost ?: return
            val webViewModel = screenHost.webViewModel ?: return

            if (webViewModel.isTranslationEnabled()) {
                webViewModel.setZoomScale(aFloat)
            }
        }
    }

    fun sendDeviceToken() {
        val activity = this.mainView.getSupportActivity()
        // Requires Play Services and a non-empty saved token; the token handler receives it with
        // the data service.
        if (deviceTokenHandler.isPlayServicesAvailable()) {
            val token = PreferenceManager.getDefaultSharedPreferences(activity).getString("sharedPreferencesToken", null)
            if (token != null && token.isNotEmpty()) {
                Timber.tag("DEVICE_TOKEN").d("Calling handleToken from MainActivity")
                deviceTokenHandler.handleToken(token, this.deviceIdProvider.getDataService())
            }
        }
    }

    override fun hideBanner() {
        this.mainView.finishScreen()
    }

    override fun disableSwipe() {
        // Skipped while the action bar is hidden, the login is not ready or a chat dialog is
        // showing, and on the TrackedTabRoute tab.
        if (!this.hideActionBar && this.appLoginReady && !getChatView().isChatDialogShowing()) {
            val tabIndex = selectedTabPosition()
            val ignoredTab = secondaryTab()
            if (ignoredTab == null || tabIndex != ignoredTab) {
                val currentTabFragments =
                    this.deepNavigationController.getScreensAt(tabIndex) as ArrayList<NavigationTarget>?

                if (currentTabFragments != null) {
                    // Only a tab whose stack holds just its root acts, and only a web root shows
                    // its loading view, when the model's url and the web view's url share a path.
                    when (currentTabFragments.size) {
                        1 -> {
                            val fragment = currentTabFragments[0]
                            when (fragment) {
                                is WebScreenView -> {
                                    if (fragment.getWebView() != null && fragment.webViewModel != null) {
                                        if (samePath(fragment.webViewModel?.getCurrentUrl(), fragment.getWebView()?.url)) {
                                            fragment.webViewModel?.showLoading()
                                        }
                                    }
                                }

                                is NavigationTarget2 -> {}
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    override fun refreshTabs() {
        // Sets the bars to the largest offset; under V2 only while the panel is expanded.
        if (this.appConfig.navigationV2Enabled) {
            if (this.mainView.isPanelExpanded()) {
                this.showBubble()
            }
        } else {
            this.showBubble()
        }
    }

    override fun showWelcome(jsonString: String) {
        // Parsing and scheduling run on a new thread, away from the caller's thread.
        Thread(TrackingEventScheduler(this, jsonString)).start()
    }

    override fun onScrollOffset(aFloat: Float) {
        // Under V2 the offset is applied only while the panel is expanded; without V2 always.
        if (this.appConfig.navigationV2Enabled) {
            if (this.mainView.isPanelExpanded()) {
                this.applyTranslation(aFloat)
            }
        } else {
            this.applyTranslation(aFloat)
        }
    }

    fun openChatbot(url: String?) {
        // A null url does nothing.
        if (url != null) {
            this.chatManager().openChatbot(this.getAppContext(), url, nativeChatManager, this.chatView, AlwaysTrueProvider)
        }
    }

    fun initPermissionDate() {
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.mainView.getSupportActivity())
        // "permissionActivityDateAppearance" is written with -1 only when absent, so an existing
        // value is never overwritten.
        if (defaultSharedPreferences != null && !defaultSharedPreferences.contains("permissionActivityDateAppearance")) {
            defaultSharedPreferences.edit().putLong("permissionActivityDateAppearance", -1L).apply()
        }
    }

    fun findCommunityTabIndex(): Int {
        // Under V2, the first tab whose title resource is page_title_community, or -1 when none
        // has it; without V2 the answer is always 3.
        if (this.appConfig.navigationV2Enabled) {
            var index = 0
            for (menuItem in getMenuList()) {
                if (menuItem.sortOrder == R.string.page_title_community) {
                    return index
                }
                index++
            }
            return -1
        }
        return 3
    }

    fun setupTabFragments() {
        // Enables remote WebView debugging only for debuggable builds
        if ((this.mainView.getSupportActivity().applicationInfo.flags and 2) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Creates one root screen per tab route. Fallback routes get a WebViewFragment on their
        // home URI, typed routes a providers hub or home screen, and tracked routes under V2 the
        // planning tools.
        val heightPixels = mainView.getSupportActivity().resources.displayMetrics.heightPixels
        val density = mainView.getSupportActivity().resources.displayMetrics.density

        (deepNavigationController as? PlannerDeepNavigationController)?.setContainerId(R.id.containerLayout)

        val size = getMenuList().size
        var i = 0
        while (i < size) {
            val mainTab = getMenuList()[i]

            var aView: NavigationTarget? = null
            var tabUuid: Int? = null

            if (mainTab is FallbackTabRoute) {
                // Under V2 the loop index i is used, otherwise the route's slot.
                tabUuid = i.takeIf { this.appConfig.navigationV2Enabled } ?: mainTab.slot
                aView = WebViewFragment.newInstance(
                    mainTab.homeUri.toString(),
                    mainTab.sortOrder,
                    mainTab.iconRes,
                    heightPixels,
                    density,
                    tabUuid,
                )
            } else if (mainTab is TypedTabRoute) {
                if (mainTab.type == TypedTabRoute.TabType.VENDORS) {
                    aView = getProvidersHub()
                } else if (mainTab.type == TypedTabRoute.TabType.HOME) {
                    aView = getHomeScreen()
                }
                // A typed route of another type leaves aView null but still has a slot, so null is
                // inserted there.
                tabUuid = mainTab.slot
            } else if (mainTab is TrackedTabRoute && this.appConfig.navigationV2Enabled) {
                aView = PlanningToolsFragment()
            } else {
                aView = null
            }

            // Under V2 every route goes in at position i, even with a null screen; without V2 only
            // routes with a slot are inserted, at that slot.
            if (this.appConfig.navigationV2Enabled) {
                this.deepNavigationController.insertDeepScreen(i, aView)
            } else if (tabUuid != null) {
                this.deepNavigationController.insertDeepScreen(tabUuid, aView)
            }
            i += 1
        }
    }

    override fun clearCache() {
        // Runs the page's stored navigation target and label through dispatchJavascript; nothing
        // happens without a screen that hosts a web page or without either value.
        if (this.isHomeFragment(this.getNavigationStructure())) {
            if ((this.getNavigationStructure() as? ScreenHost)?.webViewModel != null) {
                val nativeInterfaceManager =
                    (this.getNavigationStructure() as? ScreenHost)?.webViewModel?.getJsInterfaceManager()
                if (nativeInterfaceManager != null) {
                    val str = nativeInterfaceManager.navTarget
                    if (str != null) {
                        val str2 = nativeInterfaceManager.navLabel
                        if (str2 != null) {
                            this.dispatchJavascript(str, str2)
                        }
                    }
                }
            }
        }
    }

    override fun resumeMenu() {
        // Finishes a pending download and passes it to downloadFile.
        val a = downloadHelper.downloadPending()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<File> {
                override fun accept(file: File) {
                    this@MainViewModelImpl.downloadFile(
                        file,
                        this@MainViewModelImpl.getNavigationState(),
                    )
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    this@MainViewModelImpl.handleDownloadError(e)
                }
            })
        a.addTo(disposables)
    }

    fun getAppContext(): Context {
        return this.context
    }

    fun setupTabLayout() {
        // Adds one tab per route with its icon and title resource, then attaches the listener.
        // showFirstTab runs last, so it already sees both.
        for (tabItem in getMenuList()) {
            val tab = mainView.getTabLayout().createGPTab()
            tab.setGPIconRes(tabItem.iconRes)
            tab.setText(tabItem.sortOrder)
            mainView.getTabLayout().addTab(tab)
        }

        mainView.getTabLayout().addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                manageOnSameTabSelected(tab.position)
                setFabVisible(true)
            }

            // Under V2, manageOnTabSelected runs only while isReady() is false; otherwise the
            // selection just disables the tab layout.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (appConfig.navigationV2Enabled) {
                    if (!this@MainViewModelImpl.isReady()) {
                        Timber.tag("LauncherUsersAndroid").d("onTabSelected: " + tab.position)
                        manageOnTabSelected(tab.position)
                    } else {
                        Timber.tag("LauncherUsersAndroid").d("onTabSelected: " + tab.position + " (programatically)")
                        setMenuEnabled(false)
                    }

                    setFabVisible(true)
                } else {
                    manageOnTabSelected(tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
        deepNavigationController.showFirstTab()
    }

    override fun setAppVersion(appVersion: String) {
        setAppVersionUC.setAppVersion(appVersion)
    }

    override fun setBadgeColor(i: Int) {
        // Sets tab 0's badge number to i; nothing happens when tab 0 is missing.
        val tab = mainView.getTabLayout().getTabAt(0)
        if (tab != null) {
            tab.setBadge(i)
        }
    }

    override fun createFilteredVendorsFragment(
        masterCategory: String, categoryJsonData: String, budget: String, searchChips: String, tabUuid: Int,
    ): VendorsFragment {
        // The filtered vendors list is added as a deep screen on tabUuid and returned.
        val fragment: VendorsFragment =
            VendorsFragment.newInstance(masterCategory ?: "", categoryJsonData, budget, searchChips, getChatView())
        this.deepNavigationController.addDeepScreen(fragment, tabUuid, "vendorsFragment")
        return fragment
    }

    override fun openWebViewWithCallback(
        callback: String?, message: String?, url: String?, viewsVisible: Boolean, nativeManager: ToolbarManager?,
    ) {
        // JAVASCRIPT stores the page's data as the toolbar action and JAVASCRIPT_NAVBAR as the
        // button's navigation data. HIDE_ and SHOW_FLOATING_BUTTON animate the button. Each of
        // these reaches the view only when viewsVisible is true.
        if (nativeManager == null || callback == null) return

        when (callback) {
            "JAVASCRIPT" -> {
                nativeManager.setActionData(callback, message, url)
                if (viewsVisible) {
                    mainView.getSupportActivity().runOnUiThread { nativeManager.setupMenu(context) }
                }
            }

            "HIDE_FLOATING_BUTTON" -> if (viewsVisible) {
                setFabVisibility(false, 500L, nativeManager)
            }

            "JAVASCRIPT_NAVBAR" -> {
                nativeManager.setNavigationData(callback, message, url)
                if (viewsVisible) {
                    mainView.getSupportActivity().runOnUiThread { this@MainViewModelImpl.refreshFab() }
                }
            }

            "SHOW_FLOATING_BUTTON" -> if (viewsVisible) {
                setFabVisibility(true, 500L, nativeManager)
            }
        }
    }

    fun cleanUrl(aView: WebScreenView): String? {
        // Removes "?forceNoChat=1" and "&forceNoChat=1" wherever they appear, so
        // "p?x=1&forceNoChat=1" becomes "p?x=1"; a null url gives null.
        if (aView.getWebView()?.url == null) return null

        return aView.getWebView()?.url?.replace("?forceNoChat=1", "")?.replace("&forceNoChat=1", "")
    }

    fun dispatchJavascript(type: String?, message: String?) {
        // UPLOAD types do nothing. JAVASCRIPT types run message as script in the current web view,
        // and LINKING types hand message to the current web view model's showMessage.
        when (type) {
            "UPLOAD",
            "UPLOAD_NAVBAR",
            -> {}

            "JAVASCRIPT",
            "JAVASCRIPT_NAVBAR",
            -> {
                val pres = this.getPresenter() ?: return
                val webView = pres.getWebView() ?: return
                webView.executeJavascript(message.orEmpty())
            }

            "LINKING",
            "LINKING_NAVBAR",
            -> {
                if (!this@MainViewModelImpl.hasWebContent()) return

                val screen = getNavigationStructure() as? ScreenHost ?: return
                val webViewModel = screen.webViewModel ?: return

                webViewModel.showMessage(message.orEmpty())
            }
        }
    }

    override fun showGuestDialog(errorCallbackBase64: String?, beforeCallbackBase64: String?) {
        // Both arguments are decoded from Base64 as UTF-8, and a null beforeCallback stays null. A
        // contacts import then starts on the UI thread with them as callback id and type.
        val bytes = Base64.decode(errorCallbackBase64, 0)
        val errorCallback = String(bytes, Charsets.UTF_8)
        val beforeCallback = beforeCallbackBase64?.let {
            val decode = Base64.decode(it, 0)
            String(decode, Charsets.UTF_8)
        }
        mainView.getSupportActivity().runOnUiThread { importContacts(errorCallback, beforeCallback) }
    }

    override val scrollOffset: Float
        get() = scrollFraction

    fun isReloadPending(): Boolean {
        // Answers isInitialized, which is true once the second init block has run.
        return this.isInitialized
    }

    var slideOffset = 0f
    // showMoreMenu shows the loading indicator only while this is false.
    var isUserMenuLoading = false
    var pendingUrl: Pair<String, Boolean>? = null
    // When true, push notifications for leads are not shown; updateHoldState sets it.
    var isOnHold = false

    // NONE mode applies no synchronization, so the first access should come from a single thread.
    private val chatManagerLazy: Lazy<ChatbotLauncher> = lazy(
        LazyThreadSafetyMode.NONE
    ) { get<ChatbotLauncher>() }
    // Koin injections, resolved on first use through the accessor functions below.
    private val lazyRepository: Lazy<LinksLayerUseCase> = inject()
    private val lazyUserRepository: Lazy<SaveAuthUseCase> = inject()
    private val lazyTabsRepository: Lazy<SaveWeddingDateUseCase> = inject()
    private val lazyTracker: Lazy<SaveBackgroundPhotoUseCase> = inject()
    fun showMoreMenu() {
        chatView.hideChat()
        moreMenu.setShouldShowOnLoad(true)

        // The panel is only expanded when the menu has items to show.
        mainView.getSlidingPanel().panelState =
            if (mainView.getSlidingPanel().panelState ==
                SlidingUpPanelLayout.PanelState.COLLAPSED &&
                mainView.getExpandableList().expandableListAdapter != null &&
                mainView.getExpandableList().expandableListAdapter.groupCount != 0
            ) {
                // Expanded only from the collapsed state and with a non-empty adapter; any other
                // state collapses the panel.
                SlidingUpPanelLayout.PanelState.EXPANDED
            } else {
                SlidingUpPanelLayout.PanelState.COLLAPSED
            }

        if (mainView.getSlidingPanel().panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mainView.getContentLayout().setPadding(0, 0, 0, 0)
        }

        val expandableListView = mainView.getExpandableList()

        // The adapter is told the current page url and redrawn.
        if (expandableListView.expandableListAdapter != null) {
            (expandableListView.expandableListAdapter as MenuExpandableAdapter).setCurrentUrl(
                getCurrentUrl()?.toString()
            )
            (expandableListView.expandableListAdapter as MenuExpandableAdapter)
                .notifyDataSetChanged()
        }

        // Marks the more menu as the last choice, so the next onTabSelected loads a missing user
        // menu.
        noContentState = NoContentState.Default

        // While the menu is missing it is requested again, with a loading indicator unless a load
        // is already under way.
        if (moreMenu.header.userMenu == null) {
            loadUserMenu()

            if (!isUserMenuLoading) moreMenu.showLoading(true)
        }
    }

    override fun syncCurrentWebView() {
        // Syncing applies only to a web node that is a WebViewScreen.
        if (!isHomeFragment(getNavigationStructure()) || getNavigationStructure() !is WebViewScreen) return

        val fragment = getNavigationStructure() as? WebViewScreen

        val currentUrl = fragment?.getWebView()?.url ?: ""

        val webView = fragment?.getWebView()

        // The current page reloads with its own url as referer.
        loadUrlWithReferer(
            webView,
            fragment?.getWebView()?.url,
            currentUrl,
            userProvider,
            remoteConfigManager,
            commonWebUtils,
            preferenceStore
        )
    }

    override fun getMoreMenu(): MoreMenu = moreMenu

    override fun updateHoldState(hold: Boolean) {
        isOnHold = hold
    }

    fun manageOnNoContentTabSelected(tab: TrackedTabRoute) {
        // Without V2, the layout jumps back to previousTab at once, so the tracked tab does not
        // stay selected; the screen is then tracked and the empty state shown.
        noContentState = NoContentState.Empty
        if (!appConfig.navigationV2Enabled) {
            mainView.getTabLayout().selectTab(mainView.getTabLayout().getTabAt(previousTab))
        }
        tab.tracking?.let { analyticsUtils.trackScreen(it) }
        mainView.showEmptyState()
    }

    fun manageOnSameTabSelected(index: Int) {
        // Under V2, a reselected redirect tab asks the navigator to open its home URI. Without V2,
        // a fallback tab scrolls to top, homeSelected fires and the tab is reduced to its root.
        // The empty tab toggles the more panel.
        val tab = tabs()[index]
        if (tab is RedirectTabRoute) {
            tab.tracking?.let { analyticsUtils.trackScreen(it) }
            if (appConfig.navigationV2Enabled) {
                navigator.handleUrl(
                    mainView,
                    index,
                    this,
                    urlBuilder.toUrl(tab.homeUri.toString()),
                    urlBuilder.toUrl(tab.homeUri.toString()),
                    environmentProvider.webDomain,
                    userState.getLoggedValue(),
                    deepNavigationController.getTopScreen() is RootNode,
                    false,
                    tabs()
                )
            } else {
                if (tab is FallbackTabRoute) {
                    val screen = getNavigationStructure() as? WebViewScreen
                    if (screen != null) {
                        if (screen.getWebView() != null) {
                            screen.getWebView()?.scrollTo(0, 0)
                        }
                    }
                }
                getMvvmView().homeSelected.value = Event(true)
                deepNavigationController.removeScreensAboveRoot()
            }
        } else if (tab is TrackedTabRoute) {
            manageOnNoContentTabSelected(tab)
        } else if (tab is EmptyTabRoute) {
            chatView.hideChat()
            moreMenu.togglePanel()
        }

        val bundle = Bundle()
        bundle.putString("tab", index.toString())
        FirebaseAnalytics.getInstance(context).logEvent("manageOnSameTabSelected", bundle)

        // The Handler binds to the current thread's looper. After 100 ms, a reselected empty tab
        // hands the selection back to previousTab.
        Handler().postDelayed({
            if (tab is EmptyTabRoute) {
                Timber.tag("LauncherUsersAndroid")
                    .d("Reselecting MoreMenu tab. Moving to lastTabWithContent tab: " + previousTab)
                mainView.getTabLayout().selectTab(mainView.getTabLayout().getTabAt(previousTab))
            }
        }, 100L)
    }

    override fun setEdgeInsets(
        first: String?, second: String?
    ) {
        // Matching ignores case and gives the lower-case form, so "TOP" becomes "top"; any other
        // value becomes null and stops the whole call.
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
            mainView.getSupportActivity().runOnUiThread {
                // The check runs again on the UI thread, since the current screen can change
                // before the post runs.
                if (hasWebContentFragment(getNavigationStructure()) &&
                    (getNavigationStructure() as? ScreenHost)?.webViewModel != null
                ) {
                    (getNavigationStructure() as? ScreenHost)?.webViewModel
                        ?.setEdgeInsets(firstInset, secondInset)
                }
            }
        }
    }

    override fun isUserMenuAvailable(): Boolean {
        // Requires navigation V2, a logged user and a complete user state.
        return appConfig.navigationV2Enabled && userState.getLoggedValue() && userState.isComplete()
    }

    fun javascriptInterfaceManager(): ToolbarManager? {
        // Toolbar manager of the current screen when it hosts a web page, otherwise null.
        var javascript: ToolbarManager? = null
        if (getNavigationStructure() is ScreenHost && hasWebContent()) {
            val fragment = getNavigationStructure() as? ScreenHost
            if (fragment != null) {
                javascript = fragment.webViewModel?.getJsInterfaceManager()
            }
        }

        return javascript
    }

    fun manageOnTabSelected(index: Int) {
        // Stores the tab and hides the chat. Without V2, a pending Empty state takes this
        // selection once and is cleared instead of opening the tab. The top bar shows only on tab
        // 0, and the change is logged to analytics.
        currentTabIndex = index
        chatView.hideChat()
        if (appConfig.navigationV2Enabled) {
            openMainTab(index)
        } else if (noContentState != NoContentState.Empty) {
            openMainTab(index)
        } else {
            noContentState = null
        }
        if (index == 0) {
            mainView.getTopBar().visibility = View.VISIBLE
        } else {
            mainView.getTopBar().visibility = View.GONE
        }
        val bundle = Bundle()
        bundle.putString("currentTab", deepNavigationController.getCurrentTabIndex().toString())
        bundle.putString("nextTab", index.toString())
        FirebaseAnalytics.getInstance(context).logEvent("manageOnTabSelected", bundle)
    }

    override fun onNetworkReconnected() {

    }

    fun linksLayerUseCase(): LinksLayerUseCase =
        lazyRepository.value

    fun primaryTab(): Int? =
        primaryTabIndex.value

    fun authResultSubject(): PublishSubject<Triple<Boolean, AuthJsGatewayData?, String>> =
        authSubject

    fun loadingDialog(): ProgressDialog =
        progressDialog

    fun saveAuthUseCase(): SaveAuthUseCase =
        lazyUserRepository.value

    fun saveBackgroundPhotoUseCase(): SaveBackgroundPhotoUseCase =
        lazyTracker.value

    fun saveWeddingDateUseCase(): SaveWeddingDateUseCase =
        lazyTabsRepository.value

    override fun viewState(): MutableLiveData<ViewState> =
        lazyInstance

    // tabs() and getMenuList() return the same list built once by GetMainTabsUseCase.
    override fun tabs(): List<TabRoute> = lazyPusher

    fun chatManager(): ChatbotLauncher =
        chatManagerLazy.value

    fun facebookLoginManager(): FacebookAuthManager =
        facebookManager

    // Layout position of the TrackedTabRoute tab, or null.
    override fun secondaryTab(): Int? = secondaryTabIndex.value

    fun googleLoginManager(): GoogleAuthManager =
        googleManager

    override fun getViewState(): LiveData<ViewState> = lazyInstance

    override fun showLoader() {
        getMvvmView().showLoader.postValue(Event(true))
    }

    override fun hideLoader() {
        getMvvmView().showLoader.postValue(Event(false))
    }

    /** The page's appWebViewGoToTop: the web section scrolls back to its top. */
    override fun clearSession() {
        // Runs on the UI thread and does nothing without a current web view.
        mainView.getSupportActivity().runOnUiThread { getPresenter()?.getWebView()?.scrollTo(0, 0) }
    }

    override fun showConnectionError(errorType: String) {
        // A page that starts without a network shows the connection-error view of its section.
        if (!isNetworkAvailable()) getPresenter()?.webViewModel?.showNoInternet()
    }

    override fun isChatVisible(): Boolean = chatView.isChatVisible()

    override fun setLoggedIn(isLoggedIn: Boolean) = userState.postLoggedValue(isLoggedIn)

    /** The page's showBars: which of the bars (top, bottom, both, none) the web section keeps. */
    override fun showTimedMessage(message: String, type: String) = setEdgeInsets(message, type)

    override fun setMainView(mainView: MainView) {
        this.mainView = mainView
    }

    override fun getMenuList(): List<TabRoute> = lazyPusher

    override fun refreshMenu() = loadUserMenu()

    override fun getNavigationStructure(): NavigationTarget? =
        deepNavigationController.getTabStacks().getOrNull(deepNavigationController.getCurrentTabIndex())?.lastOrNull()

    override fun reloadPage() {
        (getNavigationStructure() as? ScreenHost)?.webViewModel?.reloadPage()
    }

    override fun getNavigationState(): DownloadHelper.DownloadRequest? = downloadResultListener

    override fun getCurrentTabIndex(): Int = currentTabIndex

    // Position of the EmptyTabRoute tab, not a history value.
    override fun getLastTabIndex(): Int? = primaryTab()

    /** The page's openLogin (false) and openSignUp (true); the page reloads once the user is in. */
    override fun showCustomDialog(hasAttempsLeft: Boolean, entityKey: String, tabId: String) {
        // After the auth screen reports success, the current web content is refreshed.
        mainView.getSupportActivity().runOnUiThread {
            mainView.showAuthScreen(onSuccess = { refreshWebContent() }, requireLogin = !hasAttempsLeft, zone = OriginZone.MENU)
        }
    }

    override fun setTitle(title: String) {
        getPresenter()?.setTitle(title)
    }

    /** The page's showPostSignupLayer: the post-signup layer for the json it hands in. */
    override fun showMessage(message: String) {
        mainView.getSupportActivity().runOnUiThread { mainView.showPostSignupLayer(message) }
    }

    // Uses the 500 ms default duration and the current screen's toolbar manager.
    override fun setFabVisible(visible: Boolean) = setFabVisibility(visible, 500L, javascriptInterfaceManager())

    override fun setMenuEnabled(enabled: Boolean) = setTabsEnabled(enabled)

    override fun showToast(message: String) {
        mainView.getSupportActivity().runOnUiThread { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }

    // Forwards to setBridge with url as the action, title as the data, callbackId as the callback
    // and clearSession as the refresh flag.
    override fun openWebView(url: String?, title: String?, callbackId: String?, clearSession: Boolean, toolbarManager: ToolbarManager?) =
        setBridge(url, title, callbackId, clearSession, toolbarManager)

    override fun openDeepLink(url: String) = handleDeepLink(url)

    /** The page's appShare: the system share sheet for the message, titled buttonText. */
    override fun showErrorDialog(message: String, buttonText: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message)
        mainView.getSupportActivity().startActivity(Intent.createChooser(send, buttonText))
    }

    /**
     * A link the app resolved (a push or deep link, on any thread): the kinds DeepLinkNavigator
     * routes land on their screens, the rest opens in a web section of its tab.
     */
    override fun loadUrl(url: String) {
        mainView.getSupportActivity().runOnUiThread {
            // Any exception from parsing or routing counts as not handled, so the link falls back
            // to openUrlInTab.
            if (!runCatching { dispatchInnerNavigation(null, URL(url)) }.getOrDefault(false)) openUrlInTab(url)
        }
    }

    override fun getFragment(position: Int): Fragment? = deepNavigationController.getTopScreenAt(position) as? Fragment

    override fun getWebViewFragment(): Fragment? = getPresenter() as? Fragment

    // Root of tab 0 when it is a Fragment.
    override fun getHomeFragment(): Fragment? = deepNavigationController.getRootScreenAt(0) as? Fragment

    override fun hideHome() = deepNavigationController.refreshCurrentScreen()

    override fun createWebViewFragmentInNativePart(url: String, titleId: Int, addToStack: Boolean, clear: Boolean) {
        // titleId serves as the tab index, both for clearing that tab and for showUrl.
        if (clear) deepNavigationController.removeAllDeepFragments(titleId)
        showUrl(url, titleId)
    }

    override fun setScrollOffset(offset: Float) = setToolbarOffset(offset)

    // getAlpha and setAlpha read and write the same scrollFraction as scrollOffset.
    override fun getAlpha(): Float = scrollFraction

    override fun setAlpha(alpha: Float) = setScrollFraction(alpha)

    // getState and setState read and write the deep screen index, like getTabCount and
    // setBannerHeight.
    override fun getState(): Int = getTabCount()

    override fun setState(state: Int) = setBannerHeight(state)

    override fun setAppBarOffset(offset: Float) = applyTranslation(offset)

    // A malformed URL counts as not handled.
    override fun isUrlHandled(url: String): Boolean = runCatching { handleUrlInTabs(URL(url)) }.getOrDefault(false)

    override fun isLegacyEnabled(): Boolean = isLegacyUser

    /**
     * Opens a link of another domain in Custom Tabs and answers true; an own-domain link is left to
     * the app.
     */
    private fun openInCustomTabs(context: Context?, url: URL): Boolean {
        if (environmentProvider.isOwnDomain(url.host)) return false
        // A null context falls back to the current activity.
        Uri.parse(url.toString()).openInCustomTabs(context ?: mainView.getSupportActivity())
        return true
    }

    // Receives pusher events on the main thread: lead events reload the menu and may notify, chat
    // events update the chat view. It is an inner class so that it reaches the view model's state.
    inner class PusherEventObserver : DisposableObserver<PusherSubscriptionEvent>() {

        override fun onNext(
            pusherSubscriptionEvent: PusherSubscriptionEvent
        ) {
            when (pusherSubscriptionEvent) {
                is PusherSubscriptionEventLead -> {
                    handleLeadEvent(pusherSubscriptionEvent)
                }

                is PusherSubscriptionEventChat -> {
                    handleChatEvent(pusherSubscriptionEvent)
                }

                else -> {}
            }
        }

        override fun onError(
            e: Throwable
        ) {
            if (e is PusherSubscriptionException) {
                // Counts 0 to 3 pass, so a subscription error is retried four times and the fifth
                // is final.
                if (pusherRetryCount <= 3) {
                    Timber.tag("PUSHER_USERS").d(
                        "SUBSCRIBING -> There was an error. Retrying subscription %d", pusherRetryCount
                    )

                    // Each retry waits 2 s on a new thread, then subscribes again with the
                    // exception message as the channel.
                    pusherRetryCount++

                    Thread {
                        try {
                            Thread.sleep(2000)

                            this@MainViewModelImpl.navigateTo(e.message)

                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }.start()
                } else {
                    Timber.tag("PUSHER_USERS")
                        .d("SUBSCRIBING -> Unrecoverable error. Reached maximum retries!")
                }
            }
        }

        override fun onComplete() {

        }

        fun handleLeadEvent(
            event: PusherSubscriptionEvent
        ) {
            // The user menu is loaded again, so the more panel shows the lead's new state.
            loadUserMenu()

            val data = (event as PusherSubscriptionEventLead).lead()
            val title = data.title()
            val body = data.body()
            val url = data.url()

            // For leadRead and newLead, the notification is skipped when the current page already
            // shows that request; every other lead event always notifies.
            if (isLeadEvent(event)) showLeadNotificationIfNeeded(
                title, body, url
            )
            else showLeadNotification(
                title, body, url
            )

            // The leads-changed event fires only for "leadRead" or "newLead", after the more menu
            // has been asked for again.
            if (isLeadEvent(event)) eventBus.refreshEvent().value = Event(true)
        }

        fun handleChatEvent(
            event: PusherSubscriptionEvent
        ) {
            // Chat events are ignored below Lollipop and whenever the current node is not a
            // screen (ScreenHost).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val message = (event as PusherSubscriptionEventChat).message()

                if (getNavigationStructure() is ScreenHost) {
                    // The message text may contain html, it is stripped and shortened before showing it
                    val description = formatMessage(message.text() ?: "")
                    val controller = chatView

                    // The chat opens unless the chat manager reports it both hidden and minimized.
                    if (!chatStatusManager.isHidden() || !chatStatusManager.isMinimized()) {
                        controller.showChat(message.unreadCount() ?: 0, true)
                        val title = chatStatusManager.getStatus()
                        // Only messages without an image start the chat here
                        if (message.imageUrl() == null) {
                            controller.startChatWithId(
                                message.conversationId(),
                                title,
                                message.unreadCount() ?: 0,
                                null
                            )
                        }
                    }

                    // Conversation ids are turned into Int with toInt; a null id gives 0, and a
                    // non-numeric one throws NumberFormatException.
                    controller.showMessageBubble(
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
            // Everything between a "<" and the next ">" is removed. A 120-character text then
            // becomes 105 characters plus "...", while one of exactly 105 stays as is.
            var localS = Regex("(<([^>]+)>)").replace(s, "")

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
            // A null body cannot match the current page, so it always notifies.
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
            // Shown only with both title and body non-empty and while not on hold.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(body) && !isOnHold) {
                mainView.showSnackBar(
                    title, body, BannerType.DEFAULT
                )
            }
        }

        /**
          * Passes the url to every web view screen in the navigation
          */
        fun loadUrlInWebViews(
            s: String?
        ) {
            if (!TextUtils.isEmpty(s)) {
                // Every screen in every tab stack receives the URL, not only the current one; each
                // WebViewScreen is cast to WebViewFragment.
                for (fragment in deepNavigationController.getTabStacks().flatten()) {
                    if (fragment is WebViewScreen) (fragment as WebViewFragment).getWebView()
                        ?.handlePushUrl(s)
                }
            }
        }

        fun isCurrentUrl(
            url: String?
        ): Boolean {
            var shouldNotifyUrl = false

            // Web screens compare against the url loaded in their web view, native screens only check the given url.
            val node = getNavigationStructure()
            // Answers whether the current screen already shows the request in url. A web screen's
            // loaded url must be a request url and the same auth url as url. A NavigationTarget2
            // only needs url itself to be a request url. Any other screen gives false.
            if (node is WebViewScreen) {
                val screen = this@MainViewModelImpl.getNavigationStructure() as? WebViewScreen
                if (screen != null) {
                    screen.getWebView()?.let {
                        val currentUrl = it.url
                        shouldNotifyUrl = mediaHelper.isUserRequestUrl(currentUrl) && mediaHelper.isSameAuthUrl(
                            currentUrl, url
                        )
                    }
                }
            } else if (node is NavigationTarget2) shouldNotifyUrl =
                mediaHelper.isUserRequestUrl(
                    url
                )

            return shouldNotifyUrl
        }

        fun isLeadEvent(
            pusherModel: PusherSubscriptionEventLead?
        ): Boolean {
            val eventType = pusherModel?.lead()?.eventType()

            // True only for "leadRead" or "newLead"; a null model, lead or type gives false.
            return eventType != null && (eventType == "leadRead" || eventType == "newLead")
        }
    }
}
