package net.wellavik.planner.features.inbox

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.features.inbox.InboxHost.Companion.clickText
import net.wellavik.planner.features.inbox.InboxHost.Companion.texts
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import net.wellavik.planner.ui.fragments.searcher.SearchDialog
import net.wellavik.planner.ui.fragments.selectorsheet.SelectorSheetDialog
import org.robolectric.shadows.ShadowDialog
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import net.wellavik.planner.features.inbox.InboxHost.Companion.waitUntil
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.InboxHomeFragment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter.InboxHomeAdapter
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, qualifiers = "w400dp-h1600dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class InboxJobsTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = Device.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private lateinit var host: InboxHost

    @Before
    fun startApp() {
        Device.prepare(Device.serverDomain(server))
        RuntimeEnvironment.getApplication()
        host = InboxHost(KoinContextHandler.get(), server)
    }

    @After
    fun endApp() {
        Device.endProcess()
    }

    private fun home(): InboxHomeFragment = host.show(InboxHomeFragment.newInstance(null, null, {}, {}, {}))

    private val InboxHomeFragment.list get() = requireView().findViewById<RecyclerView>(R.id.itemsRecyclerView)

    private val InboxHomeFragment.rows get() = list.adapter as InboxHomeAdapter

    private fun InboxHomeFragment.menu(itemId: Int) {
        requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(itemId, 0)
        InboxHost.idle()
    }

    @Test
    fun `the inbox lists its conversations page by page, by category, and finds them by a search`() {
        host.signIn("ana@mail.com")
        repeat(21) { host.requestVendor("Vendor %02d".format(it)) }
        host.friendWrites("ana@mail.com", "Marta", "Can't wait for your wedding!")
        val screen = home()

        waitUntil("the first page") { screen.rows.conversationsCount() == 20 }
        screen.list.scrollToPosition(screen.rows.itemCount - 1)
        waitUntil("the next page") { screen.rows.conversationsCount() == 22 }

        screen.list.scrollToPosition(0)
        InboxHost.idle()
        screen.requireView().clickText("Friends")
        waitUntil("the friends") { screen.rows.conversationsCount() == 1 }
        assertTrue("Marta" in screen.requireView().texts())

        screen.menu(R.id.action_search)
        val search = screen.childFragmentManager.findFragmentByTag(SearchDialog::class.java.simpleName) as SearchDialog
        search.requireView().findViewById<EditText>(R.id.searchInput).apply {
            setText("vendor 07")
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        waitUntil("the search") { (search.searchAdapter as InboxHomeAdapter).conversationsCount() == 1 }
        assertTrue("Vendor 07" in search.requireView().texts())
    }

    @Test
    fun `in edit mode the selected conversations are archived, and deleted once confirmed`() {
        host.signIn("bea@mail.com")
        listOf("Alpha Photo", "Beta Music", "Gamma Cakes").forEach { host.requestVendor(it) }
        val screen = home()
        val view = screen.requireView()
        waitUntil("the conversations") { screen.rows.conversationsCount() == 3 }

        screen.menu(R.id.action_edit)
        view.clickText("Alpha Photo")
        view.clickText("Beta Music")
        view.findViewById<View>(R.id.popUpMenu).clickText("Archive")
        waitUntil("the archiving") { screen.rows.conversationsCount() == 1 }
        assertEquals(listOf("Gamma Cakes"), screen.rows.positions().filterIsInstance<InboxResponse.Conversation>().map { it.contact.name })

        view.findViewById<View>(R.id.headerTitleText).performClick()
        InboxHost.idle()
        (screen.childFragmentManager.findFragmentByTag(SelectorSheetDialog::class.java.simpleName) as SelectorSheetDialog)
            .requireView().clickText("Archived")
        waitUntil("the archived folder") { screen.rows.conversationsCount() == 2 }

        screen.menu(R.id.action_edit)
        view.clickText("Alpha Photo")
        view.findViewById<View>(R.id.popUpMenu).clickText("Delete")
        ShadowDialog.getLatestDialog().window!!.decorView.clickText("Delete")
        waitUntil("the deletion") { screen.rows.conversationsCount() == 1 }
        assertTrue("Alpha Photo" !in view.texts())
    }
}
