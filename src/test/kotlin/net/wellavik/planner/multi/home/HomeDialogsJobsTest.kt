/*
 * Robolectric tests that drive the home's dialogs the way a user would: each test builds a
 * HomeHost on this test's server, opens the home, taps a view, takes the dialog that appears
 * through HomeHost.dialog, and polls with MainScreenHost.waitFor or idle until the server's answer
 * shows. The expected texts, such as "30 days to go", "Estudio Candela" and "Hacienda Los Olivos",
 * are what the server sends, so changing its data means changing these assertions. The tall 3000dp
 * screen keeps more of the home laid out at once.
 */
package net.wellavik.planner.multi.home

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.allViews
import java.io.File
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfile
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.MainScreenHost
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchDialog
import net.wellavik.planner.features.vendor_search.VendorSearchDialogFragment
import net.wellavik.planner.multi.home.presentation.dialogs.myaccount.MyAccountDialog
import net.wellavik.planner.multi.home.presentation.dialogs.myaccount.SubMenuDialog
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.ShareCountdownBottomSheet
import net.wellavik.planner.multi.home.presentation.fragments.HomeScreenFragment
import net.wellavik.planner.multi.home.presentation.views.HomeScreenToolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import net.wellavik.launcher.MainScreenHost.laidOutRows
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import net.wellavik.launcher.presentation.R as LauncherIds

/** The home's dialogs: share countdown, my account, vendor search and team, from a signed-in planner's home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, qualifiers = "w360dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeDialogsJobsTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own server and none shares
     * state with another.
     */
    private val server = Device.startServer()

    @After
    fun end() {
        // The app process is ended before the server is stopped, after each test whether it passed
        // or failed.
        Device.endProcess()
        server.stop()
    }

    @Test
    fun `D5 the header's share action shows the server's countdown and shares its saved image`() {
        val host = HomeHost(server)
        // The permission is granted before the home opens, so the share sheet can save its image
        // without a runtime prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
        host.saveProfile(UserProfile(UserProfile.Info(partnerName = "Marco"), weddingDate = inDays(30)))
        val home = host.openHome() as HomeScreenFragment
        // A 60 by 30 PNG is written to the cache and uploaded as the cover, so the share sheet has
        // an image to save.
        val cover = File(host.activity.cacheDir, "cover.png").apply {
            outputStream().use { Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        home.viewModel.uploadCoverImage(cover)

        // The photoOne view is clicked only once it is shown; photoFour in the menu it opens leads
        // to the share sheet.
        MainScreenHost.waitFor("the header's actions") { home.view!!.findViewById<View>(HomeIds.photoOne)?.takeIf { it.isShown } }.performClick()
        home.view!!.findViewById<View>(HomeIds.photoFour).performClick()
        MainScreenHost.idle()
        val sheet = host.dialog<ShareCountdownBottomSheet>(home).requireView()
        // The sheet reads 30 days because the profile saved above puts the wedding at the start of
        // the day 30 days from today.
        MainScreenHost.waitFor("the server's countdown") { host.texts(sheet).takeIf { "30 days to go" in it } }
        val share = sheet.findViewById<Button>(HomeIds.ERROR_ACTION_BUTTON)
        // The share button is clicked only once it is enabled, which the waitFor label ties to the
        // saved image; clicking it earlier would start no activity.
        MainScreenHost.waitFor("the saved image") { share.takeIf { it.isEnabled } }.performClick()
        val chooser = shadowOf(host.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    }

    @Test
    fun `D6 my account shows the server's menu, a sub-menu opens and its item opens its URL`() {
        val host = HomeHost(server)
        val home = host.openHome() as HomeScreenFragment
        // The first HomeScreenToolbar that is shown is taken, because the view tree may hold more
        // than one.
        val toolbar = MainScreenHost.waitFor("the toolbar") { home.view!!.allViews.filterIsInstance<HomeScreenToolbar>().firstOrNull { it.isShown } }
        toolbar.findViewById<View>(HomeIds.avatar).performClick()
        MainScreenHost.idle()
        val account = host.dialog<MyAccountDialog>(home)
        val menu = account.requireView().findViewById<RecyclerView>(HomeIds.RECYCLER_VIEW)
        // The rows' texts are read only once "Log out" is among them, so the assertion below runs
        // on the menu the server sent and not on an empty list.
        val texts = MainScreenHost.waitFor("the menu") { menu.laidOutRows().flatMap(host::texts).takeIf { "Log out" in it } }
        assertTrue("My profile" in texts)
        menu.laidOutRows().first { "My tools" in host.texts(it) }.performClick()
        MainScreenHost.idle()
        // The sub-menu is looked for as a child fragment of the account dialog, not in the
        // activity's manager.
        val sub = MainScreenHost.waitFor("the sub-menu") { account.childFragmentManager.fragments.filterIsInstance<SubMenuDialog>().firstOrNull()?.view }
        sub.findViewById<RecyclerView>(HomeIds.RECYCLER_VIEW).laidOutRows().first { "Budget" in host.texts(it) }.performClick()
        MainScreenHost.idle()
        // The chosen item does not navigate here; it only sets openUrl on the view model, so the
        // test reads that value.
        assertTrue(home.mvvmViewModel.openUrl.value!!.content.endsWith("/tools/budget"))
    }

    @Test
    fun `the toolbar shows its logged-out and logged-in views again each time the user's state changes`() {
        val host = HomeHost(server)
        val home = host.openHome() as HomeScreenFragment
        val toolbar = MainScreenHost.waitFor("the toolbar") { home.view!!.allViews.filterIsInstance<HomeScreenToolbar>().firstOrNull { it.isShown } }
        // Two rounds check that showing a state again replaces the toolbar's views. If views piled
        // up, the second round would find childCount 2 or "Ana & Leo" twice.
        repeat(2) {
            toolbar.showLoggedOut({}, {})
            assertEquals(1, toolbar.childCount)
            toolbar.showLoggedIn(null, "Ana", "Leo", null, "Web", null, null, 0, null, null, null, null, null)
            assertEquals(listOf("Ana & Leo"), host.texts(toolbar).filter { "&" in it })
        }
    }

    @Test
    fun `leaving the home for another tab leaves no loader over the next screen`() {
        val host = HomeHost(server)
        host.openHome()
        val tabs = host.activity.getTabLayout()
        // The next tab wraps around by modulo; for example, with 4 tabs and tab 3 selected, (3 +
        // 1) % 4 selects tab 0.
        tabs.getTabAt((tabs.selectedTabPosition + 1) % tabs.tabCount)!!.select()
        MainScreenHost.idle()
        // overlayFrame must be GONE after the switch; a loader left visible from the home would
        // cover the next screen.
        assertEquals(View.GONE, host.activity.findViewById<View>(LauncherIds.id.overlayFrame).visibility)
    }

    @Test
    fun `D7 a vendor found by name is added to the team and the team shows it`() {
        val host = HomeHost(server)
        val home = host.openHome()
        MainScreenHost.waitFor("the team") { host.texts(home.view).takeIf { "Photographers" in it } }
        host.click(home.view, "Photographers")
        val search = host.dialog<VendorSearchDialog>(home).requireView()
        // Setting the text starts the search; the rows below are awaited, not read at once.
        search.findViewById<EditText>(LauncherIds.id.etVendorSearch).setText("candela")
        val list = search.findViewById<RecyclerView>(LauncherIds.id.rvVendorSearch)
        MainScreenHost.waitFor("the vendor found") { list.laidOutRows().firstOrNull { "Estudio Candela" in host.texts(it) } }.performClick()
        MainScreenHost.idle()
        search.findViewById<Button>(LauncherIds.id.vendorSearchAdd).performClick()
        // the search closes once the server has added the vendor
        MainScreenHost.waitUntil("the vendor added") { !search.isAttachedToWindow }
        // The home is opened again so the team reloads and shows the added vendor.
        val again = host.openHome()
        MainScreenHost.waitFor("the team with the vendor") { host.texts(again.view).takeIf { "Estudio Candela" in it } }
    }

    @Test
    fun `H7 edit profile finds the venue by name, no match shows the empty state, and the picked venue is saved as the couple's`() {
        val host = HomeHost(server)
        host.saveProfile(UserProfile(UserProfile.Info(userRole = "bride"), weddingDate = inDays(30)))
        val home = host.openHome()
        val sheet = host.editProfile(home, "Lena")
        // Here the view found under EVENT_TIME_DROP_DOWN is the form's venue field, and the picked
        // venue appears in it.
        val venue = sheet.requireView().findViewById<View>(HomeIds.EVENT_TIME_DROP_DOWN)
        venue.performClick()
        // The search is looked for in both the sheet's child fragments and its parent's fragments,
        // so the test works whichever manager shows it.
        val search = MainScreenHost.waitFor("the vendor search") {
            (sheet.childFragmentManager.fragments + sheet.parentFragmentManager.fragments).filterIsInstance<VendorSearchDialogFragment>().firstOrNull()?.view
        }
        val input = search.allViews.filterIsInstance<EditText>().first()
        val list = search.allViews.filterIsInstance<RecyclerView>().first()

        input.setText("zzz")
        // A query with no match must leave exactly one laid-out row, the empty state with its
        // hint.
        MainScreenHost.waitFor("the empty state") { list.laidOutRows().takeIf { it.size == 1 && "Search your venue by its name" in host.texts(it[0]) } }
        input.setText("olivos")
        MainScreenHost.waitFor("the venue found") { list.laidOutRows().firstOrNull { "Hacienda Los Olivos" in host.texts(it) } }.performClick()
        MainScreenHost.idle()
        assertTrue("Hacienda Los Olivos" in host.texts(venue))
        host.click(sheet.view, "Save")
        // The home must drop the venue prompt and show the saved venue, which proves the pick
        // reached the server.
        MainScreenHost.waitFor("the venue on the home") { host.texts(home.view).takeIf { "Add your wedding venue" !in it && "Hacienda Los Olivos" in it } }
    }
}
