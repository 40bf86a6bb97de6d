package net.wellavik.launcher.presentation.core

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import mx.com.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

open class ToolbarFragment : BaseFragment() {

    var toolbarHost: ToolbarHost? = null

    /**
     * Restaura el título original si el error fue mostrado.
     */
    open fun resetToolbarTitle(toolbar: Toolbar?) {
        // Acts only while the error view is visible. The title is then set to the vendors title,
        // whatever it was before the error.
        if (connectionErrorView != null && connectionErrorView?.getVisibility() == View.VISIBLE) {
            toolbar?.title = getString(R.string.page_title_vendors)
            connectionErrorView?.hideError()
        }
    }

    /**
     * Muestra la vista de error de conexión, inicializándola si es necesario,
     * y actualiza el título del toolbar en función del tipo de error.
     *
     * @param container Contenedor donde se agregará la vista de error.
     * @param errorStateAction Acción para el estado de error.
     * @param isAdmin Selecciona el título de conectividad.
     * @param toolbar Toolbar cuyo título se actualizará.
     * @param rooffset Desplazamiento pasado a la vista de error.
     * @param halfScreen Desplazamiento pasado a la vista de error.
     * @param trackingInfo Información para tracking.
     */
    @Throws(IllegalAccessException::class)
    open fun showConnectionError(
        container: ViewGroup?,
        errorStateAction: ConnectionErrorViewModel,
        isAdmin: Boolean,
        toolbar: Toolbar?,
        rooffset: Float,
        halfScreen: Float,
        trackingInfo: String
    ) {
        // With no context the error view is not created, and the showError call below does
        // nothing. The title is still changed.
        context?.let { ctx ->
            if (connectionErrorView == null) {
                connectionErrorView = ConnectionErrorView(ctx)
                connectionErrorView?.setup(errorStateAction, this@ToolbarFragment)
                // Added once, filling the container in both directions.
                container?.addView(connectionErrorView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
            }
        }

        // Any IllegalAccessException from showError reaches the caller. AppBarFragment instead
        // catches it and falls back.
        connectionErrorView?.showError(isAdmin, rooffset, halfScreen, trackingInfo)

        toolbar?.title = getString(
            if (isAdmin) R.string.title_action_bar_connectivity else R.string.api_error_connection_title
        )
    }
}
