package net.wellavik.launcher.presentation.core

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.webview.WebViewState
import net.wellavik.launcher.presentation.utils.FixAppBarLayoutBehavior
import net.wellavik.navigation_structure.interfaces.NavigationTarget2
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

/**
 * Fragment with an app bar. Its views are null until bindViews is called, and until then the
 * helpers below do nothing.
 */
open class AppBarFragment : BaseFragment(), NavigationTarget2 {

    protected var appBarLayout: AppBarLayout? = null
    protected var toolbar: Toolbar? = null
    /**
     * This single value is passed as both offsets when the error view is shown.
     */
    protected var offset: Float = 0F
    protected var webViewController: WebViewState? = null

    /** Vincula vistas principales desde el layout del fragment. */
    fun bindViews(
        container: ViewGroup?,
        appBarLayout: AppBarLayout?,
        toolbar: Toolbar?
    ) {
        this.container = container
        this.appBarLayout = appBarLayout
        this.toolbar = toolbar
    }

    /**
     * Ajusta el comportamiento del AppBarLayout para usar FixAppBarLayoutBehavior.
     */
    fun attachFixBehavior() {
        (appBarLayout?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = FixAppBarLayoutBehavior()
    }

    /**
     * Aplica flags de scroll al toolbar según la configuración de la app.
     */
    fun applyScrollFlags() {
        (toolbar?.layoutParams as? AppBarLayout.LayoutParams)?.let {
            // The value depends only on the admin-promo feature flag. It is set once, after the
            // activity is created.
            it.scrollFlags = if (utils.isCatalogPromoEnabled) 0 else 5
        }
    }

    /**
     * Reinicia offsets de la vista web
     */
    fun resetWebViewOffsets() {
        webViewController?.apply {
            setAlpha(0f)
            setAppBarOffset(0f)
            setScrollOffset(0f)
        }
    }

    /**
     * Expande la AppBar sin animación.
     */
    fun expandAppBar() {
        appBarLayout?.setExpanded(true, false)
    }

    /**
     * Expande el AppBar y reinicia offsets del webview.
     */
    fun expandAndReset() {
        // Expands first, then zeroes the header, footer and scroll offsets. With no controller,
        // only the expand happens.
        expandAppBar()
        resetWebViewOffsets()
    }

    /**
     * Muestra la vista de error de conexión, inicializándola si es necesario,
     * y actualiza el título del toolbar en función del tipo de error.
     *
     * @param container Contenedor donde se agregará la vista de error.
     * @param errorStateAction Acción para el estado de error.
     * @param isAdmin Selecciona el título de conectividad.
     * @param trackingInfo Información para tracking.
     */
    open fun showConnectionError(
        container: ViewGroup?,
        errorStateAction: ConnectionErrorViewModel,
        isAdmin: Boolean,
        trackingInfo: String
    ) {
        context?.let {
            if (connectionErrorView == null) {
                connectionErrorView = ConnectionErrorView(it).apply {
                    setup(errorStateAction, this@AppBarFragment)
                }
                // Added with the container's default params, unlike ToolbarFragment, which forces
                // match-parent.
                container?.addView(connectionErrorView)
            }

            // If the full error display throws IllegalAccessException, the simple error is shown
            // instead.
            try {
                connectionErrorView?.showError(isAdmin, offset, offset, trackingInfo)
            } catch (e: IllegalAccessException) {
                connectionErrorView?.showError(isAdmin, trackingInfo)
            }

            // The title changes only when a context is available, matching the error view above.
            toolbar?.setTitle(
                if (isAdmin) R.string.title_action_bar_connectivity
                else R.string.api_error_connection_title
            )
        }
    }

    /**
     * Actualiza el índice de página en el WebViewController.
     */
    fun setPageIndex(index: Int) {
        webViewController?.setState(index)
    }

    /**
     * Restaura la vista de contenido.
     */
    open fun showContent() {
        // Acts only while the error view is visible. The title is then always set to the vendors
        // title.
        if (connectionErrorView != null && connectionErrorView?.getVisibility() == View.VISIBLE) {
            toolbar?.setTitle(R.string.page_title_vendors)
            connectionErrorView?.hideError()
        }
    }

    /**
     * bindViews must have run before this, otherwise both steps find null views and do nothing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        attachFixBehavior()
        applyScrollFlags()
    }

    /**
     * Any visibility change, shown or hidden, expands the app bar and resets offsets. Both
     * arguments are ignored.
     */
    open fun onVisibilityChanged(isVisible: Boolean, isLast: Boolean) {
        expandAndReset()
    }
}
