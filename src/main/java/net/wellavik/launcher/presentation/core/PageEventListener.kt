package net.wellavik.launcher.presentation.core

/**
 * Listener para manejar eventos de ciclo de vida y navegación en páginas.
 *
 * Permite notificar cambios como entrada/salida de la vista, visibilidad,
 * refresco, navegación hacia atrás y acciones de reintento.
 */
interface PageEventListener {

    /** Se llama cuando la vista entra en pantalla. */
    fun onEnter()

    /** Se llama cuando la vista sale de pantalla. */
    fun onExit()

    /** Se llama al reintentar. */
    fun onRetry()

    /** Se llama al refrescar. */
    fun onRefresh()

    /**
     * Se llama cuando cambia la visibilidad de la página.
     *
     * @param visible Indica si está toda visible.
     * @param partiallyVisible Indica si es parcialmente visible.
     */
    fun onVisibilityChanged(visible: Boolean, partiallyVisible: Boolean)

    /** Se llama en la navegación hacia atrás. */
    fun onBack()
}
