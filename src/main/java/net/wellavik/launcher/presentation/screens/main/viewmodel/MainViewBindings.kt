/*
 * Groups the main screen's view references and click callbacks into one immutable holder. It has
 * no behaviour of its own.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.widget.TextView
import com.cpiz.android.bubbleview.BubbleTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import net.wellavik.launcher.commons.legacycode.api.models.UserMenu
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.presentation.screens.main.MainView

/**
 * All properties are read-only references set once at construction. The login and logout callbacks
 * are nullable function types, so a caller has to check them or use ?.invoke. The other four
 * callbacks are non-null, and three of them accept a null String or UserMenu.
 */
class MainViewBindings(
    val mainView: MainView,
    val menuItems: AnimatedExpandableListView,
    val slidingUpPanelLayout: SlidingUpPanelLayout,
    val updateHomeTab: (UserMenu?) -> Unit,
    val onMoreMenuMessagesClicked: (String?) -> Unit,
    val onMoreMenuProfileClicked: (String?) -> Unit,
    val onProfileLoginClicked: () -> Unit,
    val bubblePusher: BubbleTextView,
    val roundedImageViewPusher: RoundedImageView,
    val badgePusher: TextView,
    val onMoreMenuLoginClicked: ((String) -> Unit)?,
    val onMoreMenuLogoutClicked: ((String) -> Unit)?
)
