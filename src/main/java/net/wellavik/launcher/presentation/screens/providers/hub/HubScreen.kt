package net.wellavik.launcher.presentation.screens.providers.hub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.presentation.core.BaseFragment
import net.wellavik.launcher.presentation.core.PageEventListener
import net.wellavik.launcher.presentation.core.ToolbarHost
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.providers.categories.CategoriesFragment
import net.wellavik.launcher.presentation.screens.providers.messages.MessagesFragment
import org.koin.android.ext.android.inject

/**
 * The vendors tab: its pages are the categories (with the search) and the messages with vendors.
 * The messages need an account: a guest who opens them is asked to log in (onLoginRequired); a
 * guest session or a dismissed login brings the categories back.
 */
class HubScreen : BaseFragment(), ToolbarHost {

    private val userDataStore: UserDataStore by inject()

    private var chatView: ChatView? = null
    private var onLoginRequired: ((HubScreen) -> Unit)? = null
    private var toolbar: Toolbar? = null
    private var pager: ViewPager2? = null
    private var tabs: TabLayout? = null
    private var pagerAdapter: HubPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_vendors_hub, container, false)
        toolbar = root.findViewById(R.id.hubToolbar)
        toolbar?.setTitle(R.string.page_title_vendors)
        tabs = root.findViewById(R.id.hubTabs)
        pager = root.findViewById(R.id.hubPager)
        pagerAdapter = HubPagerAdapter(this).apply {
            addFragment(CategoriesFragment.newInstance(this@HubScreen, chatView))
            addFragment(MessagesFragment.createInstance(this@HubScreen))
        }
        pager?.adapter = pagerAdapter
        TabLayoutMediator(tabs!!, pager!!) { tab, position ->
            tab.setText(if (position == CATEGORIES) R.string.vendors_hub_categories else R.string.vendors_hub_messages)
        }.attach()
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == MESSAGES && !userDataStore.user.isLogged) onLoginRequired?.invoke(this@HubScreen)
            }
        })
        return root
    }

    /** Whether the categories page is the one shown. */
    fun isCategoriesVisible(): Boolean = (pager?.currentItem ?: CATEGORIES) == CATEGORIES

    /** Back to the categories page, at its top. */
    fun showCategories() {
        pager?.currentItem = CATEGORIES
        (pagerAdapter?.getFragment(CATEGORIES) as? CategoriesFragment)?.onTabReselected()
    }

    /** The hub shows no filter bar of its own: its lists open the filters; nothing to hide. */
    fun showFilters(show: Boolean) = Unit

    /** The user goes on as a guest: the messages need an account, so the categories come back. */
    fun onGuestSessionStarted() = showCategories()

    /** The login was dismissed: the messages need an account, so the categories come back. */
    fun onDialogDismissed() {
        if (!userDataStore.user.isLogged) showCategories()
    }

    // region ToolbarHost
    override fun setPageIndex(index: Int) {
        toolbar?.elevation = if (index > 0) ELEVATION else 0f
    }

    override fun getToolbar(): Toolbar? = toolbar

    override fun getNavigationListener(): PageEventListener? =
        pagerAdapter?.getFragment(pager?.currentItem ?: CATEGORIES) as? PageEventListener

    override fun getAppBarOffset(): Float = (toolbar?.height ?: 0).toFloat() + (tabs?.height ?: 0)

    override fun setPendingMessages(isEnough: Boolean, importantMessage: String?, allMessage: String?) {
        tabs?.getTabAt(MESSAGES)?.let { tab ->
            if (isEnough) tab.orCreateBadge else tab.removeBadge()
        }
    }
    // endregion

    companion object {
        private const val CATEGORIES = 0
        private const val MESSAGES = 1
        private const val ELEVATION = 4f

        fun create(chatView: ChatView?, onLoginRequired: (HubScreen) -> Unit): HubScreen =
            HubScreen().apply {
                this.chatView = chatView
                this.onLoginRequired = onLoginRequired
            }
    }
}
