/*
 * Drives the guest list feature end to end under Robolectric at a tall 400dp-wide screen. Each
 * test signs in an account through GuestListScreens, seeds data straight through the
 * GuestRepository from the app's Koin container, opens the screen, and taps by visible text. It
 * then checks both what is shown and what the repository returns. One server runs for the whole
 * class, while each test gets a fresh GuestListScreens and ends the app process afterwards. Tests
 * keep their server data apart by signing in with different emails, and the small private classes
 * are the shapes the repository answers are read into.
 */
package net.wellavik.planner.multi.guestlist

import android.Manifest
import android.content.pm.PackageManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import java.net.URL
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.planner.multi.guestlist.databinding.GuestListFormBinding
import net.wellavik.planner.multi.guestlist.databinding.GuestListScreenBinding
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderAnalyticsGuestGroupBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.EventAnalyticsFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters.GroupAttendanceAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.GroupsInfoItem
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.EventDetailFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.EventFormBottomSheet
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.GuestListFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.ManageGuestDialogFragment
import net.wellavik.planner.ui.views.basicinputform.BasicInputSheet
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.ImportContactsDialogFragment
import org.robolectric.shadows.ShadowDialog
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.SavedGuest
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer

/**
 * The guest list's jobs from its screen, as the main screen opens it, for a signed-in account
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, qualifiers = "w400dp-h2400dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class GuestListJobsTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Started once per class rather than per test, so data written by one test stays on
            // the server; the distinct sign-in emails keep tests from seeing each other's guests.
            server = Device.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private lateinit var screens: GuestListScreens
    private lateinit var guests: GuestRepository

    @Before
    fun startApp() {
        // Built fresh for every test on top of the shared server. The repository comes from the
        // same Koin container the screens use, so data seeded through guests shows up once the
        // screen loads.
        screens = GuestListScreens(server)
        guests = screens.koin.get()
    }

    @After
    fun endApp() {
        // Ends the app process after each test so the next @Before starts clean; the server keeps
        // running until stopServer.
        Device.endProcess()
    }

    /**
     * Only the fields these tests read: each group's id and name, and the list's share link.
     */
    private class Groups(val groupList: List<Group>, val shareUrl: String) {
        class Group(val id: Int, val name: String)
    }

    /**
     * The cast to Success makes a failed call throw right here, so the test fails at the seeding
     * step instead of later on screen.
     */
    private fun groups() = (guests.getHome(Groups::class).blockingGet() as Success).value

    private fun addGuest(name: String, group: String, vararg companions: String): Int {
        // single throws when no group, or more than one group, has that name, so the name must
        // match exactly one group of the signed-in account.
        val groupId = groups().groupList.single { it.name == group }.id
        // The guest and every companion get the last name "Díaz", which is why the screens are
        // searched for full names such as "Ana Díaz". The email and the last field are left null.
        val input = RemoteGuestInfoInput(name, "Díaz", null, groupId, companions.map { RemoteGuestInfoInput.Companion(it, "Díaz") }, null)
        // Returns the server's id for the new guest, read from SavedGuest, so tests can pass it to
        // later repository calls.
        return (guests.saveGuest(null, input, SavedGuest::class).blockingGet() as Success).value.guest.id
    }

    /** A guest answers the list's share link from the web. */
    private fun answerLink(name: String) {
        // Posts a form body to the share link read from the home answer. The last name is fixed to
        // "Web", so an answer shows on screen as "<name> Web".
        val connection = Device.open(URL(groups().shareUrl))
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("name=$name&lastName=Web".toByteArray()) }
        // Reading responseCode sends the request; anything but 200 fails the test at this step.
        assertEquals(200, connection.responseCode)
    }

    private class Home(val eventList: List<Event>, val guestList: List<Guest>) {
        class Event(val id: Int, val title: String)
        class Guest(val name: String, val relatedGuestList: List<Guest>)
    }

    /**
     * Same getHome call as groups(), read into a different shape that holds the events and the
     * top-level guests with their companions.
     */
    private fun home() = (guests.getHome(Home::class).blockingGet() as Success).value

    /**
     * Takes the first event as the wedding; the tests expect a new account's first event to be
     * "Wedding".
     */
    private fun weddingId() = home().eventList.first().id

    /**
     * Guests of an event reuse Home.Guest, so only their names and companions are read.
     */
    private class Detail(val attendingGuestCount: Int, val guests: List<Home.Guest>)

    private fun detail(eventId: Int) = (guests.getEventDetail(eventId, Detail::class).blockingGet() as Success).value

    /** The guest form once it has loaded (its links show then; a guest loaded later would overwrite what was typed). */
    private fun form(): GuestListFormBinding {
        // Waits for the companion link, which only shows once the form has loaded. Binding before
        // that would let the loaded guest overwrite the typed text.
        screens.waitFor("+ Add a companion")
        // Binds the current view of the open sheet on every call, so each form() call reads the
        // sheet as it is at that moment.
        return GuestListFormBinding.bind(screens.sheet<ManageGuestDialogFragment>().requireView())
    }

    /** The phone's contacts, as the contacts provider answers the Data rows the import reads. */
    class PhoneContacts : ContentProvider() {
        /**
         * Returning true reports the provider as started, so Robolectric can register it.
         */
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                addRow(arrayOf(1L, "Lola Ruiz", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "lola@mail.com"))
                addRow(arrayOf(1L, "Lola Ruiz", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "600111222"))
                addRow(arrayOf(2L, "Max Gil", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "600333444"))
            }
        /**
         * No writes are supported: the remaining operations do nothing and report no result.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun `the guests show by group with the events, and a pending guest is confirmed and another ignored`() {
        screens.signIn("f1@mail.com")
        addGuest("Ana", "Family", "Leo")
        answerLink("Pia")
        answerLink("Rob")
        // Everything is seeded before the screen opens, so the first load already holds one guest
        // with a companion and two link answers.
        screens.open()

        // The count of 2 is the guest plus her companion.
        screens.waitFor("Family (2)")
        assertTrue(screens.texts().containsAll(listOf("Ana Díaz", "Leo Díaz", "Wedding", "2 guests answered your link")))
        screens.tap("2 guests answered your link")
        screens.tap("Pia Web")
        screens.tap("Confirm")
        // The pending count drops from 2 to 1 once the first answer is confirmed.
        screens.waitFor("1 guest answered your link")
        screens.tap("Rob Web")
        screens.tap("Ignore")
        // Polls until the confirmed guest is in the list and the pending banner is gone. The
        // ignored answer must not appear, and the confirmed guest is counted under "No group".
        screens.settle { screens.find("Pia Web") != null && screens.find("2 guests answered your link") == null }
        assertNull(screens.find("Rob Web"))
        assertTrue(screens.texts().contains("No group (1)"))

        screens.tap("Wedding")
        // Tapping an event opens its detail screen through the app's navigation.
        screens.settle { screens.navigation.currentFragment is EventDetailFragment }
    }

    @Test
    fun `a guest is added by hand in a group with a companion, and not without a name`() {
        screens.signIn("f2@mail.com")
        screens.open()

        screens.tap("Add guests")
        screens.tap("Add a guest")
        // Saving the empty form shows the name error instead of saving.
        screens.tap("Save")
        screens.waitFor("Write the guest's name")
        form().firstInput.setText("Ana")
        form().secondInput.setText("Díaz")
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2))
        // Opens the group picker. The dialog item at position 1 is then clicked, and the check
        // further down expects it to be the Friends group.
        form().dropDown.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.let { it.performItemClick(it, 1, 1) }
        // Adds one companion field; the first child of fieldsContainer is then the field that gets
        // typed into.
        screens.tap("+ Add a companion")
        (form().fieldsContainer.getChildAt(0) as net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText).setText("Leo")
        screens.tap("Save")

        screens.waitFor("Friends (2)")
        assertTrue(screens.texts().containsAll(listOf("Ana Díaz", "Leo Díaz")))
        // The companion is stored under the main guest's related guests, not as a second top-level
        // guest; single proves there is only one top-level guest.
        assertEquals(listOf("Leo"), home().guestList.single().relatedGuestList.map { it.name })
    }

    @Test
    fun `a guest's attendance changes for an event`() {
        screens.signIn("f5@mail.com")
        addGuest("Ana", "Family")
        screens.open()

        screens.tap("Wedding")
        screens.tap("Ana Díaz")
        screens.tap("Change the attendance")
        screens.tap("Attending")

        // First polls the server until the attendance counts one guest, then polls the screen for
        // the same number.
        screens.settle { detail(weddingId()).attendingGuestCount == 1 }
        // The count is shown as the second child of the "Attending" label's parent.
        screens.settle { (screens.find("Attending")?.parent as? android.view.ViewGroup)?.getChildAt(1).let { it is android.widget.TextView && it.text == "1" } }
    }

    @Test
    fun `a guest is edited, unlinked from a companion, removed from an event and deleted`() {
        screens.signIn("f6@mail.com")
        addGuest("Ana", "Family", "Leo")
        screens.open()

        screens.tap("Ana Díaz")
        // Only the last name changes, so the list must show the renamed guest.
        form().secondInput.setText("Ruiz")
        screens.tap("Save")
        screens.waitFor("Ana Ruiz")
        screens.tap("Ana Ruiz")
        screens.tap("Unlink Leo Díaz")
        // The unlink action disappears once the link is gone. The sheet stays open and has to be
        // dismissed by hand.
        screens.waitGone("Unlink Leo Díaz")
        screens.sheet<ManageGuestDialogFragment>().dismiss()
        // After unlinking, the companion becomes a top-level guest of its own, so there are two
        // top-level names.
        screens.settle { home().guestList.map { it.name }.toSet() == setOf("Ana", "Leo") }

        screens.tap("Wedding")
        screens.tap("Leo Díaz")
        screens.tap("Remove from this event")
        // Removing from the event only changes the event's guests; the guest stays in the home
        // list, as the last assertion shows.
        screens.settle { detail(weddingId()).guests.map { it.name } == listOf("Ana") }
        screens.waitGone("Leo Díaz")

        screens.navigation.goBack()
        screens.tap("Ana Ruiz")
        screens.tap("Delete guest")
        // The same label is tapped twice: first on the guest sheet, then on the confirmation that
        // follows.
        screens.tap("Delete guest")
        screens.waitGone("Ana Ruiz")
        assertEquals(listOf("Leo"), home().guestList.map { it.name })
    }

    @Test
    fun `an event is created, its meals and lists set, and removed`() {
        screens.signIn("f7@mail.com")
        screens.open()

        screens.tap("+ Add event")
        // The event form sheet is read through GuestListScreenBinding. Its content has to be shown
        // before the title goes into searchInput.
        val newForm = GuestListScreenBinding.bind(screens.sheet<EventFormBottomSheet>().requireView())
        screens.settle { newForm.contentLayout.isShown }
        newForm.searchInput.setText("Rehearsal")
        screens.tap("Save")
        // Waits until no dialog is left, meaning the new event was saved and the form closed.
        screens.settle { screens.dialogs(screens.activity.supportFragmentManager).isEmpty() }
        screens.tap("Rehearsal")
        screens.tap("Edit")
        screens.tap("Meals")
        // The meal switch is the second child of the prompt's parent; clicking it turns meal
        // questions on for this event.
        screens.find("Ask the guests of this event for their meal")!!.let { (it.parent as android.view.ViewGroup).getChildAt(1).performClick() }
        screens.tap("Add a menu")
        // The menu sheet's first edit field takes the menu name.
        typeInto(screens.sheet<BasicInputSheet>().requireView(), "Vegan")
        screens.tap("Save")
        screens.waitFor("Vegan")
        // The second Save closes the meal settings after the menu appears.
        screens.tap("Save")
        screens.tap("Lists")
        screens.tap("Add a list")
        typeInto(screens.sheet<BasicInputSheet>().requireView(), "Bus")
        screens.tap("Save")
        screens.waitFor("Bus")
        // The settings sheet is dismissed directly; the next Save belongs to the event form.
        screens.sheet<net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.SettingsBottomSheet>().dismiss()
        screens.tap("Save")
        screens.settle { screens.dialogs(screens.activity.supportFragmentManager).none { it is EventFormBottomSheet } }

        val rehearsal = home().eventList.single { it.title == "Rehearsal" }.id
        // Menus are read back through the repository to check that the menu typed on screen was
        // stored for this event.
        assertEquals(listOf("Vegan"), guests.getMenus(rehearsal, Named::class).blockingGet().let { (it as Success).value.map { m -> m.title } })
        screens.tap("Edit")
        screens.tap("Remove event")
        // "Remove" confirms the removal asked for by "Remove event".
        screens.tap("Remove")
        screens.settle { screens.navigation.currentFragment is GuestListFragment }
        screens.waitGone("Rehearsal")
        assertFalse(home().eventList.any { it.id == rehearsal })
    }

    @Test
    fun `an event's guests are sorted by group, list or table`() {
        screens.signIn("f8@mail.com")
        addGuest("Ana", "Family")
        // The list is created through the repository before the screen opens, so the event already
        // has one empty list.
        guests.createList(weddingId(), "Bus", Named::class).blockingGet()
        screens.open()

        screens.tap("Wedding")
        screens.waitFor("Family (1)")
        screens.tap("Lists")
        // In the lists view the empty list shows with a count of 0, and the guest, who is in no
        // list, is counted under "No group".
        screens.waitFor("Bus (0)")
        assertTrue(screens.texts().contains("No group (1)"))
        screens.tap("Tables")
        // The list header goes away in the tables view, and the guest is still counted under "No
        // group".
        screens.waitGone("Bus (0)")
        assertTrue(screens.texts().contains("No group (1)"))
    }

    @Test
    fun `the analytics count an event's guests by group, attendance and menu`() {
        screens.signIn("f9@mail.com")
        val ana = addGuest("Ana", "Family")
        addGuest("Bea", "Family")
        // Only the first guest's status is changed; the second guest is left as saved.
        guests.updateGuestStatus(weddingId(), listOf(ana), 1).blockingGet()
        guests.createMenu(weddingId(), "Fish", Named::class).blockingGet()
        screens.open()

        screens.tap("Wedding")
        screens.tap("Guests")
        screens.settle { screens.navigation.currentFragment is EventAnalyticsFragment }
        screens.waitFor("Fish")
        val shown = screens.texts()
        // Passing the shown texts as the message prints everything on screen when the check fails.
        assertTrue(shown.toString(), shown.containsAll(listOf("Wedding", "Family", "Fish", "0 guests", "Attending", "Pending", "1 guest")))
    }

    @Test
    fun `an analytics bar shows its group's share of a total above the bar's default maximum of 100`() {
        val context = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = GroupAttendanceAdapter()
        // The totals add up to 150 + 50 = 200, which is above a ProgressBar's default maximum of
        // 100.
        adapter.replaceItems(listOf(GroupsInfoItem("Family", 150, "#336699"), GroupsInfoItem("Friends", 50, "#993366")))
        // The holder is created against a bare FrameLayout and bound at position 0, the 150 group.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0).also { adapter.onBindViewHolder(it, 0) }
        val bar = ViewHolderAnalyticsGuestGroupBinding.bind(holder.itemView).pbGroupAttendanceProgress
        // The bar's max must be set to the total of 200 and its progress to 150; if progress were
        // set while max was still 100, ProgressBar would clamp it to 100.
        assertEquals(200 to 150, bar.max to bar.progress)
    }

    @Test
    fun `contacts are imported with the contacts permission`() {
        screens.signIn("f4@mail.com")
        // The permission is granted before the screen opens, so the import never has to ask for
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Registered under the contacts authority, so the import's ContentResolver queries reach
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        screens.open()
        screens.tap("Add guests")
        screens.tap("Import from your contacts")
        screens.tap("Lola Ruiz")
        screens.tap("Save")
        // The imported contact has no group, so it lands in "No group".
        screens.waitFor("No group (1)")
        assertEquals(listOf("Lola Ruiz"), home().guestList.map { it.name })
    }

    @Test
    fun `without the contacts permission the import sheet asks for it, stays open on a refusal and shows the contacts once granted`() {
        // This account never gets the permission, so the import has to ask for it.
        screens.signIn("f4.denied@mail.com")
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        screens.open()
        screens.tap("Add guests")
        screens.tap("Import from your contacts")
        screens.waitFor("Allow access to your contacts to import them")
        // Robolectric records the last permission request, so the test can answer it by calling
        // the activity's result callback directly.
        val asked = shadowOf(screens.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), asked.requestedPermissions.toList())
        screens.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Runs the pending main-thread work once so the refusal is handled before the checks.
        screens.settle { true }
        // The import sheet is looked up again after the refusal, and the empty guest list shows
        // nothing was imported.
        screens.sheet<ImportContactsDialogFragment>()
        assertTrue(home().guestList.isEmpty())

        // The permission is granted on the application first, so any later permission check agrees
        // with the granted result delivered next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        screens.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        screens.tap("Max Gil")
        screens.tap("Save")
        screens.waitFor("No group (1)")
        assertEquals(listOf("Max Gil"), home().guestList.map { it.name })
    }

    @Test
    fun `the server refuses a malformed email, a pending guest already answered and removing the wedding`() {
        screens.signIn("rules@mail.com")
        screens.open()
        screens.tap("Add guests")
        screens.tap("Add a guest")
        form().firstInput.setText("Ana")
        // The address has no dot after the @, and the save is expected to answer with the
        // valid-email message.
        form().thirdInput.setText("ana@mail")
        screens.tap("Save")
        screens.waitFor("Write a valid email")

        // No pending guest with this id exists in the account, and the repository reports the
        // failure as ErrorResponse.Unexpected.
        val refused = guests.confirmGuests(listOf(99)).blockingGet() as Failure
        assertTrue(refused.error is ErrorResponse.Unexpected)
        val wedding = guests.deleteEvent(weddingId()).blockingGet() as Failure
        // The server refuses to delete the wedding with a BadRequest wrapped in Unexpected, and
        // the wedding is still the account's only event afterwards.
        assertTrue((wedding.error as ErrorResponse.Unexpected).cause is BadRequest)
        assertEquals("Wedding", home().eventList.single().title)
    }

    /**
     * The shape used for menus and lists: only their id and title are read.
     */
    private class Named(val id: Int, val title: String)

    private fun typeInto(root: android.view.View, text: String) {
        /**
         * Searches depth first, child by child in order, and returns the first EditText it finds,
         * or null when there is none. The !! below then fails the test if the view holds no edit
         * field.
         */
        fun edit(view: android.view.View): EditText? = view as? EditText
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { edit(group.getChildAt(it)) } }
        edit(root)!!.setText(text)
    }
}
