package net.wellavik.launcher.presentation.core

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewViewModel
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController.DeepScreen
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.loading.CorporateLoadingView
import org.koin.android.ext.android.inject

/**
 * Base class for all application fragments.
 *
 * Implements the [DeepScreen] contract to participate in deep navigation.
 *
 * Provides access to the app event streams and feature flags through
 * lazy-loaded instances obtained via Koin.
 *
 * Also includes utility methods for loading indicators.
 */
open class BaseFragment : Fragment(), DeepScreen, ScreenHost {

    override val webViewModel: WebViewViewModel? = null

    // Vistas
    var container: ViewGroup? = null
    /**
     * Created on the first show call and reused afterwards. It is never recreated while non-null.
     */
    protected var loadingView: View? = null

    var connectionErrorView: ConnectionErrorView? = null

    /** Streams de eventos de la app. */
    val events: EventsStreams by inject()

    /** Acceso global a utilidades de la app. */
    val utils: FeatureFlags by inject()

    /**
     * Muestra el loading con márgenes personalizados.
     */
    fun showLoadingWithMargins(top: Int, bottom: Int) {
        // Margins are applied only when the view is first created. Later calls reuse it and keep
        // the first margins.
        if (loadingView == null) {
            // With no attached activity no view is created, and the show call below does nothing.
            activity?.let {
                val view = CorporateLoadingView(it)
                loadingView = view
                // If container is null the view has no parent, so its layoutParams stay null and
                // the margins are skipped.
                container?.addView(view)
            }
            loadingView?.layoutParams?.let {
                // Margins apply only when the container supplies margin-capable params.
                val params = it as? ViewGroup.MarginLayoutParams
                params?.let {
                    it.topMargin = top
                    it.bottomMargin = bottom
                    // Reassigning the params makes the view request a new layout with the changed
                    // margins.
                    loadingView?.layoutParams = params
                }
            }
        }
        loadingView?.visible()
    }

    override val hostActivity: Activity?
        get() = activity

    open fun hideLoading() {
        loadingView?.gone()
    }

    open fun showLoading() {
        if (loadingView == null) {
            activity?.let {
                val view = CorporateLoadingView(it)
                loadingView = view
                container?.addView(view)
            }
        }
        loadingView?.visible()
    }

    open fun emitActionEvent() {
        events.actionEvents().setValue(Event(true))
    }

    open fun emitResultEvent() {
        events.resultEvents().setValue(Event(true))
    }

    override fun onRetry() {}
}
