package net.wellavik.launcher.presentation.utils

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.commons.utils.SwitchState
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.launcher.presentation.homescreen.widget.Countdown
import net.wellavik.libraries.lib_events.model.Event

/**
 * The legacy home's user menu: whether it is open, opening and closing it (the home screen slides
 * it in and out on the view model's events), the expand arrow, and the header texts of the user.
 */
class UserMenuController(
    private val sharedViewModel: BaseMvvmViewModel,
    private val viewModel: HomeScreenViewModel,
    private val switchState: SwitchState,
) {
    private var expanded = false
    private var arrow: ImageView? = null
    private var toolbarTitle: TextView? = null
    private var toolbarSubtitle: TextView? = null
    private var scrollView: NestedScrollView? = null

    @Suppress("LongParameterList")
    fun setupViews(
        context: Context,
        cardsSheet: FrameLayout,
        root: FrameLayout,
        countdown: Countdown,
        background: ImageView,
        toolbar: Toolbar,
        title: TextView,
        subtitle: TextView,
        message: ImageView,
        arrow: ImageView,
        scrollView: NestedScrollView,
        cards: RecyclerView,
    ) {
        this.arrow = arrow
        this.toolbarTitle = title
        this.toolbarSubtitle = subtitle
        this.scrollView = scrollView
        arrow.setOnClickListener { toggleUserMenu() }
        setListUser()
    }

    fun isExpanded() = expanded

    fun toggleUserMenu() {
        expanded = !expanded
        val event = if (expanded) viewModel.state.userMenuOpenEvent else viewModel.state.userMenuCloseEvent
        event.value = Event(true)
    }

    fun collapse() {
        if (expanded) toggleUserMenu()
    }

    /** Shows the expand arrow (a logged-in user's menu), or hides it. */
    fun setExpandButtonState(enabled: Boolean) {
        arrow?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** The header shows the user: the welcome and the wedding date. */
    fun setListUser() {
        toolbarTitle?.text = viewModel.state.welcomeText.value
        toolbarSubtitle?.text = viewModel.state.prettyDate.value
    }

    fun resetScroll() {
        scrollView?.scrollTo(0, 0)
    }

    fun onDestroy() {
        arrow = null
        toolbarTitle = null
        toolbarSubtitle = null
        scrollView = null
    }
}
