/*
 * Declares what the main screen exposes to collaborators: accessors for its activity, layouts,
 * tab, navigation, panel and dialog widgets, its view models and web-view state, plus commands for
 * progress, panels, messages, navigation and authentication. Default argument values written here
 * apply to every implementation, since Kotlin overrides inherit them and cannot declare their own.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cpiz.android.bubbleview.BubbleTextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import net.wellavik.launcher.commons.legacycode.api.models.User
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.screens.main.logindialog.LoginDialogView
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.presentation.screens.webview.WebViewState
import net.wellavik.launcher.tracking.model.OriginZone
import net.wellavik.launcher.views.dialogs.PusherChatDialog
import net.wellavik.notifications.NotificationBanner.BannerType

/**
 * Contract for the main screen. StringEventHandler reads login state through
 * getMainScreenViewModel, then calls proceedTo or showAuthScreen.
 */
interface MainView {

    fun getSupportActivity(): AppCompatActivity

    fun getContentLayout(): FrameLayout

    fun getTabLayout(): TabLayout

    fun getTitleView(): TextView

    fun getBubbleView(): BubbleTextView

    fun getBottomNavigation(): BottomNavigationView

    fun getDialogManager(): PusherChatDialog

    fun getOverlayFrame(): FrameLayout

    fun getSlidingPanel(): SlidingUpPanelLayout

    fun getAvatarImage(): RoundedImageView

    /**
     * StringEventHandler calls getUserState().isLoggedInPreferences() on this model to choose
     * between proceedTo and showAuthScreen.
     */
    fun getMainScreenViewModel(): net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel

    fun getCurrentScreenName(): String

    fun getExpandableList(): AnimatedExpandableListView

    fun getBaseView(): BaseMvvmViewModel

    fun getTopBar(): LinearLayout

    fun setToolbarAlpha(alation: Float)

    fun getLoginDialog(): LoginDialogView

    fun setPanelOffset(slideOffset: Float)

    /**
     * The result is nullable, so callers must handle the case where no view is returned for the
     * tag.
     */
    fun findViewByTag(tag: String): View?

    fun setBadge(badgeTitle: String?, menuId: Int)

    fun dismissDialogs()

    fun isLoginRequired(): Boolean

    fun refreshContent()

    fun isPanelExpanded(): Boolean

    fun setCurrentTab(position: Int)

    fun showLoading()

    fun showEmptyState()

    fun hideProgress()

    fun clearNavigationStack()

    fun resetViews()

    fun finishScreen()

    fun hideKeyboard()

    fun collapsePanel()

    fun expandPanel()

    fun requestPermissions()

    /**
     * Only bannerType lacks a default, so callers that skip title or message must pass it by name;
     * an omitted action arrives as an empty string.
     */
    fun showSnackBar(
        title: String? = null,
        message: String? = null,
        bannerType: BannerType,
        action: String = ""
    )

    fun showConfirmation(message: String, buttonTitle: String)

    fun hideSplash()

    fun openUrl(url: String)

    fun showMessage(message: String)

    fun showUser(user: User?)

    /**
     * StringEventHandler passes the raw event string here as navigationId when login state reads
     * as logged in.
     */
    fun proceedTo(navigationId: String)

    /**
     * requireLogin and zone follow defaulted parameters, so calls that omit onFailure or onCancel
     * must name them, as StringEventHandler does; in that call both callbacks stay null.
     */
    fun showAuthScreen(
        onSuccess: () -> Unit,
        onFailure: (() -> Unit)? = null,
        onCancel: DialogInterface.OnCancelListener? = null,
        requireLogin: Boolean,
        zone: OriginZone
    )

    fun showTab(title: String, position: Int)

    /**
     * Opens the post-signup layer (PostSignupContract) for the json the page or the registration
     * handed in.
     */
    fun showPostSignupLayer(postSignupJson: String)

    /** Shares url with text through Facebook (a page's share request of type FACEBOOK). */
    fun shareOnFacebook(text: String, url: String)

    /**
     * Gives callers the screen's WebViewState, for code that has to read or drive the embedded web
     * page.
     */
    fun getWebViewController(): WebViewState
}
