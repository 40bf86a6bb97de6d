package net.wellavik.planner.ui.fragments.web

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity

/**
 * A fragment that shows a web page under its own toolbar: the toolbar's back icon and title, the
 * progress of the page, and the connection-error state laid over it.
 */
interface WebFragmentContract {

    val screenToolbar: Toolbar?

    /** False while the fragment is not added to its activity; errors are shown only when added. */
    val isFragmentAdded: Boolean

    fun getFragmentActivity(): FragmentActivity?

    fun hideBackIcon()

    /** Shows the toolbar's back icon. */
    fun showBackIcon()

    fun setNavigationClickListener()

    fun setToolbarClickListener()

    fun setTitle2(title: String)

    fun setProgress(progress: Int)

    /** True when the page went back in its own history. */
    fun onBackPressed(): Boolean

    fun onVisibilityChanged(isVisible: Boolean, reload: Boolean)

    /**
     * Shows the error state: isConnectivityError tells a missing connection from another error;
     * the two flags move the error below the hidden bars; trackingInfo is the error's text.
     */
    fun showConnectionError(isConnectivityError: Boolean, applyFirstScale: Boolean, applySecondScale: Boolean, trackingInfo: String)

    fun resetConnectionError()
}
