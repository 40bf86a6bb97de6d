/*
 * Contract for a web-backed screen that exposes its toolbar, activity, NestedScrollWebView and
 * optional WebViewViewModel, and takes title, action-button and page-ready calls.
 */
package net.wellavik.launcher.presentation.core

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewViewModel
import net.wellavik.planner.ui.views.webview.NestedScrollWebView

interface WebScreenView{
    fun getToolbar(): Toolbar?
    fun onPageReady()
    fun getActivity(): FragmentActivity?
    fun setActionButton(title: String, listener: View.OnClickListener)
    /**
     * The title parameter is nullable, so an implementation has to handle a null title.
     */
    fun setTitle(title:String?)
    fun getWebView(): NestedScrollWebView?
    val webViewModel: WebViewViewModel?
}
