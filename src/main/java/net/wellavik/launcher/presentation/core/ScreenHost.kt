package net.wellavik.launcher.presentation.core

import android.app.Activity
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewViewModel
import net.wellavik.navigation_structure.interfaces.NavigationTarget

/**
 * Contrato base para cualquier pantalla dentro de la aplicación.
 * Define las capacidades mínimas que todas las pantallas deben implementar.
 */
interface ScreenHost:NavigationTarget{

    val hostActivity: Activity?

    /**
     * ViewModel opcional para pantallas que usan WebView.
     */
    val webViewModel: WebViewViewModel?

    /**
     * Permite saber si la pantalla está interceptando el evento de retroceso.
     */
    var isInterceptingBack: Boolean
        get() = false
        set(value) {}

    /**
     * By default a screen never intercepts back: the default setter throws its value away and this
     * returns false. Implementers that need either must override them.
     */
    fun canGoBack(): Boolean {
        return false
    }
}
