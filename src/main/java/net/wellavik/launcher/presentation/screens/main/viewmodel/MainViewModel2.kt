package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.Base64
import android.view.View
import android.view.animation.BounceInterpolator
import android.webkit.ValueCallback
import android.widget.RelativeLayout
import androidx.lifecycle.f0
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.reactivex.functions.Function
import io.reactivex.subjects.b
import io.reactivex.t
import io.reactivex.x
import java.util.Timer
import java.util.TimerTask
import mx.com.wellavik.launcher.R
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.core.core_domain_linkslayer.usecases.LinksLayerUseCase
import net.wellavik.core_navigation.navigation_structure.interfaces.NavigationStructureView
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotLauncher
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieManager2
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.ToolbarManager
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.libs.lib_preferences.usecases.userinfo.auth.saveauth.SaveAuthUseCase
import net.wellavik.libs.lib_preferences.usecases.userinfo.backgroundphoto.savebackgroundphoto.SaveBackgroundPhotoUseCase
import net.wellavik.libs.lib_preferences.usecases.userinfo.weddingdate.saveweddingdate.SaveWeddingDateUseCase
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.scope.a

/**
 * Every call answers true; there is no state that could change the result.
 */
object AlwaysTrueProvider : () -> Boolean {
    override fun invoke(): Boolean = true
}

/**
 * Each provider below passes its scope, qualifier and parameters unchanged on every invoke and
 * caches nothing itself.
 */
class ChatManagerProvider(
    private val scope: a,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any)?
) : () -> ChatbotLauncher? {
    /**
     * The result may be null, so callers must handle a missing ChatbotLauncher.
     */
    override fun invoke(): ChatbotLauncher? {
        return scope.e(ChatbotLauncher::class, qualifier, parameters)
    }
}

class LinksLayerUseCaseProvider(
    private val scope: a,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any)?
) : () -> LinksLayerUseCase {
    override fun invoke(): LinksLayerUseCase {
        return scope.e(LinksLayerUseCase::class, qualifier, parameters)
    }
}

class GoogleAuthProvider(
    private val scope: a,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any)?
) : () -> GoogleAuthManager {
    override fun invoke(): GoogleAuthManager {
        return scope.e(GoogleAuthManager::class, qualifier, parameters)
    }
}

class FacebookAuthProvider(
    private val scope: a,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any)?
) : () -> FacebookAuthManager {
    override fun invoke(): FacebookAuthManager {
        return scope.e(FacebookAuthManager::class, qualifier, parameters)
    }
}

class SaveAuthUseCaseProvider(
    private val scope: a,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any)?
) : () -> SaveAuthUseCase {
    override fun invoke(): SaveAuthUseCase {
        return scope.e(SaveAuthUseCase::class, qualifier, parameters)
    }
}

class SaveWeddingDateUseCaseProvider(
    private val scope: a,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any)?
) : () -> SaveWeddingDateUseCase {
    override fun invoke(): SaveWeddingDateUseCase {
        return scope.e(SaveWeddingDateUseCase::class, qualifier, parameters)
    }
}

class SaveBackgroundPhotoUseCaseProvider(
    private val scope: a,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any)?
) : () -> SaveBackgroundPhotoUseCase {
    override fun invoke(): SaveBackgroundPhotoUseCase {
        return scope.e(SaveBackgroundPhotoUseCase::class, qualifier, parameters)
    }
}

object AuthGatewaySubjectProvider : () -> b<Triple<Boolean, AuthJsGatewayData, String>> {
    override fun invoke(): b<Triple<Boolean, AuthJsGatewayData, String>> {
        return b.f0<Triple<Boolean, AuthJsGatewayData, String>>()
    }
}

/**
 * Each invoke constructs a new f0, so two callers never share one.
 */
object ViewStateLiveDataProvider : () -> f0<ViewState> {
    override fun invoke(): f0<ViewState> {
        return f0<ViewState>()
    }
}

/**
 * The argument is Base64 text in the default alphabet, and the bytes are read as UTF-8. For
 * example, "aGk=" gives "hi".
 */
object Base64Decoder : (String) -> String? {
    override fun invoke(decoded: String): String? {
        // Empty input yields null, not an empty string. Malformed Base64 is not caught here, and
        // Base64.decode throws IllegalArgumentException.
        if (decoded.isEmpty()) return null
        val decodedBytes: ByteArray = Base64.decode(decoded, Base64.DEFAULT)
        return String(decodedBytes, charset = Charsets.UTF_8)
    }
}

/**
 * Every throwable becomes a Failure holding ErrorResponse.Unexpected, and the original exception
 * is kept inside it.
 */
object BooleanFailureMapper : Function<Throwable, x<Result<Boolean, ErrorResponse>>> {
    override fun apply(exception: Throwable): x<Result<Boolean, ErrorResponse>> {
        return t.k(Failure(ErrorResponse.Unexpected(exception)))
    }
}

/**
 * This is the same mapping as BooleanFailureMapper, for String results.
 */
object StringFailureMapper : Function<Throwable, x<Result<String, ErrorResponse>>> {
    override fun apply(throwable: Throwable): x<Result<String, ErrorResponse>> {
        return t.k(Failure(ErrorResponse.Unexpected(throwable)))
    }
}

object UserInfoFailureMapper : Function<Throwable, x<Result<UserInfo, ErrorResponse>>> {
    override fun apply(throwable: Throwable): x<Result<UserInfo, ErrorResponse>> {
        return t.k(Failure(ErrorResponse.Unexpected(throwable)))
    }
}

/**
 * This is identical in effect to UserInfoFailureMapper.
 */
object UserInfoFailureMapperAlt : Function<Throwable, x<Result<UserInfo, ErrorResponse>>> {
    override fun apply(throwable: Throwable): x<Result<UserInfo, ErrorResponse>> {
        val error = ErrorResponse.Unexpected(throwable)
        return t.k(Failure(error))
    }
}

internal class NavigationCallback(private val navigation: NavigationStructureView) : (Int) -> Unit {
    /**
     * The code is ignored, so every value triggers the same refresh.
     */
    override fun invoke(code: Int) {
        navigation.refresh()
    }
}

internal class CookieEvaluationCallback(
    private val cookieManager: CookieManager2,
    private val webView: NestedScrollWebView,
    private val viewModel: MainViewModel2,
    private val otherCookieManager: CookieManager2,
    private val script: String
) : ValueCallback<String> {
    /**
     * Both result strings are ignored and only completion matters. The second script starts only
     * after the first finishes, and cookies are set only after the second.
     */
    override fun onReceiveValue(unused: String) {
        webView.evaluateJavascript(script, object : ValueCallback<String> {
            override fun onReceiveValue(unused2: String) {
                // evaluateJavascript calls back on the UI thread, so the view updates below run
                // there. Cookies are written before the bar is hidden and the menu refreshed.
                viewModel.cookiesManager
                    .setCookies(
                        viewModel.endpointsConfig.getBaseUrl(),
                        viewModel.endpointsConfig.getCookieDomain(),
                        cookieManager
                    )
                viewModel.setNavigationBarVisible(false)
                viewModel.refreshMenu()
            }
        })
    }
}

internal class FabAnimationRunnable(
    private val viewModel: MainViewModel2,
    private val visible: Boolean,
    private val toolbarManager: ToolbarManager?,
    private val duration: Long
) : Runnable {
    override fun run() {
        val params: RelativeLayout.LayoutParams? =
            viewModel.mainView.avatarImage.layoutParams as? RelativeLayout.LayoutParams

        params?.apply {
            // The larger margin applies only when the FAB is shown and chat is unavailable.
            // getDimension gives a float, and toInt truncates it, so 52.5 becomes 52.
            bottomMargin = viewModel.mainView.supportActivity.resources.getDimension(
                if (visible && !viewModel.chatView.isChatAvailable()) R.dimen.margin_pusher_bottom_both
                else R.dimen.margin_pusher_bottom
            ).toInt()
            // Reassigning the params makes the view lay out again with the new margin. Params that
            // are not RelativeLayout.LayoutParams leave the margin untouched.
            viewModel.mainView.avatarImage.layoutParams = this
        }

        // The FAB is found by the navOrigin tag. With no match, nothing animates and the icon is
        // left alone.
        val fabView: View? = viewModel.mainView.findViewByTag(toolbarManager?.navOrigin)
        if (fabView != null) {
            val anim = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(fabView, "scaleX", if (visible) 1f else 0f),
                    ObjectAnimator.ofFloat(fabView, "scaleY", if (visible) 1f else 0f),
                    ObjectAnimator.ofFloat(fabView, "alpha", if (visible) 1f else 0f)
                )
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // The view is shown at the start even when hiding, so the shrink and fade
                        // are visible.
                        fabView.visible()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // The final visibility is set only on end, so a cancelled hide leaves the
                        // view shown.
                        fabView.visibleOrGone(visible)
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                interpolator = BounceInterpolator()
                setDuration(duration)
            }

            anim.start()

            // The icon is the mipmap named exactly as navOrigin, and getIdentifier returns 0 when
            // none exists. A view that is not a FloatingActionButton keeps its image.
            if (viewModel.shouldNavigateFrom(viewModel.navigationStructure)) {
                val navOrigin = toolbarManager?.navOrigin
                if (navOrigin != null) {
                    val fab = fabView as? FloatingActionButton
                    fab?.setImageResource(
                        viewModel.mainView.supportActivity.resources.getIdentifier(
                            navOrigin,
                            "mipmap",
                            viewModel.appContext.getPackageName()
                        )
                    )
                }
            }
        }
    }
}

internal class UserStateUpdateAction(
    private val viewModel: MainViewModel2,
    private val target: String
) : () -> Unit {
    override fun invoke() {
        // The logged state is stored before the dialog closes and navigation is queued.
        viewModel.userState.setLoggedState("true", true)
        val view = viewModel.mainView
        view.loadingDialog.dismiss()
        // runOnUiThread runs at once on the UI thread and posts otherwise, so proceedTo always
        // runs there.
        view.supportActivity.runOnUiThread(object : Runnable {
            override fun run() {
                view.proceedTo(target)
            }
        })
    }
}

internal class TrackingEventScheduler(
    private val viewModel: MainViewModel2,
    private val eventJson: String
) : Runnable {
    override fun run() {
        try {
            // A missing event, key, value or iterations throws JSONException. It is only printed,
            // and nothing is tracked.
            val json = JSONObject(eventJson)
            val event = json.getString("event")
            val key = json.getString("key")
            val value = json.getString("value")
            val iterations = json.getInt("iterations")
            // An empty event, or iterations of zero or less, schedules nothing and starts no Timer
            // thread.
            if (event != "" && iterations > 0) {
                // One tracking call per iteration, spaced one second apart
                val timer = Timer()
                for (i in 0 until iterations) {
                    val isLast = i == iterations - 1
                    // For example, iterations = 3 gives delays of 0, 1000 and 2000 ms.
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            // The last task cancels its own Timer so the thread ends. cancel does
                            // not stop the running task, so its event is still sent.
                            if (isLast) {
                                timer.cancel()
                            }
                            // Timer tasks run on the Timer's own thread, so tracking is moved to
                            // the UI thread.
                            viewModel.mainView.supportActivity.runOnUiThread(object : Runnable {
                                override fun run() {
                                    viewModel.analyticsUtils
                                        .trackEventToAnalytics(
                                            viewModel.appContext,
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
