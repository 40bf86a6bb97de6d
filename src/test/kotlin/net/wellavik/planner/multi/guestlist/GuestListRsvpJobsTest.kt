/*
 * Covers messaging the guests from the guest list screen: RSVP requests, the online invitation
 * editor, the wedding website step both paths can lead to, and adding guests to an event. Setup
 * matches the other guest list tests: one server for the class, a fresh GuestListScreens per test,
 * and the process ended after each test. Most tests go through openWith, which signs in a new
 * account, confirms its email over HTTP with the session signIn returned, seeds guests, runs an
 * optional hook, and then opens the screen. Results are checked on screen and again through
 * GuestRepository.
 */
package net.wellavik.planner.multi.guestlist

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.CompoundButton
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import java.net.URL
import java.time.Duration
import net.wellavik.launcher.MainScreenHost
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.planner.features.vendor_search.VendorSearchDialogFragment
import net.wellavik.planner.multi.guestlist.databinding.GuestlistFragmentBinding
import net.wellavik.planner.multi.guestlist.databinding.RsvpEditOnlineInvitationsBinding
import net.wellavik.planner.multi.guestlist.databinding.WebsiteDialogBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.AddGuestBottomSheet
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.SavedGuest
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.RsvpEditOnlineInvitationsFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel.InvitationEditViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.RsvpWebsiteDialogFragment
import net.wellavik.planner.ui.views.basicinputform.BasicInputSheet
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import stubserver.StubServer

/**
 * The guest list's RSVP requests and online invitations, from the guest list's screen as the main
 * screen opens it, for a signed-in account against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, qualifiers = "w400dp-h2400dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class GuestListRsvpJobsTest {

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

    private lateinit var screens: GuestListScreens
    private lateinit var guests: GuestRepository

    @Before
    fun startApp() {
        screens = GuestListScreens(server)
        guests = screens.koin.get()
    }

    @After
    fun endApp() {
        Device.endProcess()
    }

    /**
     * One shape serves for groups and events, so Named holds both name and title as nullable
     * fields; only the first group's id and the first event's id are read.
     */
    private class Home(val groupList: List<Named>, val eventList: List<Named>, val shareUrl: String)
    private class Named(val id: Int, val name: String?, val title: String?)

    private fun home() = (guests.getHome(Home::class).blockingGet() as Success).value

    private fun addGuest(name: String, email: String?): Int {
        // Each guest goes into the account's first group with no companions, and the email can be
        // null.
        val input = RemoteGuestInfoInput(name, "Díaz", email, home().groupList.first().id, emptyList(), null)
        return (guests.saveGuest(null, input, SavedGuest::class).blockingGet() as Success).value.guest.id
    }

    /** Opens the link the server mailed to confirm the couple's email, signed in on the web. */
    private fun confirmEmail(session: String) {
        // The absolute path is resolved against the share link, so only its scheme, host and port
        // are kept.
        val connection = Device.open(URL(URL(home().shareUrl), "/guestlist/confirmEmail"))
        // The session goes in the PHPSESSID cookie, so the server takes the request as coming from
        // the signed-in account.
        connection.setRequestProperty("Cookie", "PHPSESSID=$session")
        assertEquals(200, connection.responseCode)
    }

    /** A signed-in account with confirmed email and these guests (their ids), on the guest list. */
    private fun openWith(vararg guestsAndEmails: Pair<String, String?>, before: () -> Unit = {}): List<Int> {
        // An email built from System.nanoTime gives every call a new account, so guests from
        // earlier tests never show up.
        confirmEmail(screens.signIn("${System.nanoTime()}@mail.com"))
        val ids = guestsAndEmails.map { (name, email) -> addGuest(name, email) }
        // The hook runs after the guests are saved and before the screen opens, so anything it
        // creates is part of the first load.
        before()
        screens.open()
        return ids
    }

    private fun messageGuests(option: String) {
        screens.tap("Message your guests")
        screens.tap(option)
    }

    private fun typeInto(root: android.view.View, text: String) {
        fun edit(view: android.view.View): EditText? = view as? EditText
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { edit(group.getChildAt(it)) } }
        edit(root)!!.setText(text)
    }

    private class RsvpGuest(val id: Int, val name: String, val email: String)

    private class Info(val invitation: InvitationInfo.Invitation, val templateList: List<InvitationInfo.InvitationTemplate>)

    private fun invitationInfo() = (guests.getInvitationInfo(Info::class).blockingGet() as Success).value

    @Test
    fun `messaging the guests waits for the confirmed email, then offers RSVP requests or the online invitation`() {
        // Signed in without confirming the email, so the first request hits the confirmation
        // message.
        val session = screens.signIn("choose@mail.com")
        addGuest("Ana", "ana@mail.com")
        screens.open()
        messageGuests("Request their RSVP")
        screens.waitFor("Confirm your email address: we sent you a link. Then you can send to your guests.")
        screens.tap("Accept")

        // Once the email is confirmed, the same option opens the RSVP request sheet with the guest
        // in it.
        confirmEmail(session)
        messageGuests("Request their RSVP")
        screens.waitFor("Request RSVPs")
        screens.waitFor("Ana Díaz")
        // The RSVP sheet is closed before the other option is tried.
        screens.tap("Close")
        messageGuests("Send the online invitation")
        screens.waitFor("New invitation")
        // Looking up the editor sheet fails the test if it did not open.
        screens.sheet<RsvpEditOnlineInvitationsFragment>()
    }

    @Test
    fun `RSVPs are asked of picked guests, and a guest without an email gets a valid one in place`() {
        openWith("Ana" to "ana@mail.com", "Leo" to null)
        messageGuests("Request their RSVP")
        screens.waitFor("No email")
        screens.tap("Leo Díaz")
        // The first address has no dot after the @. The flow then offers "Edit the email", and
        // only the second, full address is shown and stored.
        typeInto(screens.sheet<BasicInputSheet>().requireView(), "leo@mail")
        screens.tap("Save")
        screens.tap("Edit the email")
        typeInto(screens.sheet<BasicInputSheet>().requireView(), "leo@mail.com")
        screens.tap("Save")
        screens.waitFor("leo@mail.com")
        // Once the email is set, tapping the guests picks them for the request.
        screens.tap("Leo Díaz")
        screens.tap("Ana Díaz")
        screens.tap("Continue")
        screens.waitFor("Your message")

        // Reads the stored RSVP guests to check that the corrected address reached the server.
        val stored = (guests.getRsvpGuests(null, RsvpGuest::class).blockingGet() as Success).value
        assertEquals("leo@mail.com", stored.single { it.name == "Leo" }.email)
    }

    @Test
    fun `the RSVP request is written with the wedding website, created on the way, and sent`() {
        openWith("Ana" to "ana@mail.com")
        messageGuests("Request their RSVP")
        screens.waitFor("ana@mail.com")
        screens.tap("Ana Díaz")
        screens.tap("Continue")
        // the message the server proposes, in the message field
        screens.settle { "Lena is getting married! Please let us know whether you can come." in screens.texts() }
        // The first Send leads to the website dialog, since this account has no wedding website
        // yet.
        screens.tap("Send")
        screens.waitFor("Your wedding website")
        WebsiteDialogBinding.bind(screens.sheet<RsvpWebsiteDialogFragment>().requireView()).partnerNameInput.setText("Max")
        screens.tap("Create it")
        screens.waitFor("lena-and-max")
        // After the website exists, Send goes through and both the message and the request sheets
        // close.
        screens.tap("Send")
        screens.waitGone("Your message")
        screens.waitGone("Request RSVPs")
    }

    @Test
    fun `the online invitation is filled in, its venue found by name, its cover changed, and saved as a template`() {
        openWith("Ana" to "ana@mail.com")
        messageGuests("Send the online invitation")
        screens.waitFor("New invitation")
        val editor = screens.sheet<RsvpEditOnlineInvitationsFragment>()
        val form = RsvpEditOnlineInvitationsBinding.bind(editor.requireView())
        fillInvitation(form)
        // the cover: a picture picked in the gallery, then cropped
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        form.uploadPhoto.performClick()
        screens.tap("Choose from gallery")
        MainScreenHost.pickAndCrop(screens.activity)
        // Looked up with the editor as owner; once input.coverUrl is set, the picked cover has
        // reached the invitation's input.
        val invitation = ViewModelProvider(editor)[InvitationEditViewModel::class.java]
        screens.settle { invitation.input.coverUrl != null }
        screens.tap("Save as template")
        // The template is listed under the invitation's title.
        screens.waitFor("Lena & Max")

        val template = invitationInfo().templateList.single()
        assertEquals("Lena & Max", template.name)
        assertEquals("Hacienda Los Olivos", template.invitation.weddingInfo.location)
        assertEquals("Max", template.invitation.weddingInfo.partnerName)
        // The stored cover address points into the server's uploads path.
        assertTrue(template.invitation.coverUrl!!.contains("/uploads/"))
    }

    /** Title, partner, date (the 20th of the current month) and the venue found by name; the message last. */
    private fun fillInvitation(form: RsvpEditOnlineInvitationsBinding) {
        form.form.titleInput.setText("Lena & Max")
        form.form.partnerNameInput.setText("Max")
        form.form.dateDropdown.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(datePicker.year, datePicker.month, 20)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        form.form.locationDropdown.performClick()
        screens.waitFor("Where is the wedding?")
        // The venue search sits in its own dialog window, so the text goes into the first edit
        // field under that window's decor view.
        typeInto(screens.sheet<VendorSearchDialogFragment>().dialog!!.window!!.decorView, "olivos")
        screens.tap("Hacienda Los Olivos")
        // Waits for the search to close, so the picked venue is set before the message is typed.
        screens.waitGone("Where is the wedding?")
        form.form.messageInput.setText("Join us")
    }

    @Test
    fun `the invitation is previewed and sent to the chosen guests`() {
        openWith("Ana" to "ana@mail.com", "Leo" to "leo@mail.com")
        messageGuests("Send the online invitation")
        screens.waitFor("New invitation")
        val editor = screens.sheet<RsvpEditOnlineInvitationsFragment>()
        fillInvitation(RsvpEditOnlineInvitationsBinding.bind(editor.requireView()))
        screens.tap("Preview the invitation")
        // The first preview asks for the wedding website, and "Create it" creates it; the second
        // preview then shows the title and the message.
        screens.tap("Create it")
        screens.waitFor("lena-and-max")
        screens.tap("Preview the invitation")
        screens.waitFor("Lena & Max")
        screens.waitFor("Join us")
        screens.tap("Send the online invitation")
        // Waiting for an address shows the guest picker has loaded before a guest is picked.
        screens.waitFor("leo@mail.com")
        screens.tap("Leo Díaz")
        screens.tap("Done")
        // Sending closes the editor; the sent invitation is then read back from the server.
        screens.settle { screens.dialogs(screens.activity.supportFragmentManager).none { it is RsvpEditOnlineInvitationsFragment } }

        val sent = invitationInfo().invitation
        assertEquals("Lena & Max", sent.title)
        assertEquals("Hacienda Los Olivos", sent.weddingInfo.location)
    }

    @Test
    fun `the website card switched on creates the website and stays on, and the invitation takes the website`() {
        openWith("Ana" to "ana@mail.com")
        messageGuests("Send the online invitation")
        screens.waitFor("New invitation")
        val form = RsvpEditOnlineInvitationsBinding.bind(screens.sheet<RsvpEditOnlineInvitationsFragment>().requireView())
        val switch = form.cards.weddingCard.findViewById<CompoundButton>(R.id.switch_card_switch)
        // The switch is clicked twice, and the website dialog is expected afterwards.
        switch.performClick()
        switch.performClick()
        screens.waitFor("Your wedding website")
        WebsiteDialogBinding.bind(screens.sheet<RsvpWebsiteDialogFragment>().requireView()).partnerNameInput.setText("Max")
        screens.tap("Create it")
        screens.waitFor("lena-and-max")
        // After the website is created, the switch stays on and the website dialog has closed.
        assertTrue(switch.isChecked)
        assertTrue(screens.dialogs(screens.activity.supportFragmentManager).none { it is RsvpWebsiteDialogFragment })

        fillInvitation(form)
        screens.tap("Preview the invitation")
        // The preview shows the full https address of the new website, ending in its /wedding/
        // path.
        screens.settle { screens.texts().any { it.startsWith("https://") && it.endsWith("/wedding/lena-and-max") } }
    }

    @Test
    fun `guests of the list are added to an event, all at once`() {
        var dinner = 0
        // The hook creates the event before the screen opens and keeps the id that saveEvent
        // returns.
        openWith("Ana" to null, "Leo" to null) { dinner = (guests.saveEvent(null, "Dinner", false, false).blockingGet() as Success).value }
        screens.tap("Dinner")
        screens.tap("+ Add a guest here")
        val sheet = screens.sheet<AddGuestBottomSheet>()
        screens.waitFor("Ana Díaz")
        // The check view picks every guest in the sheet at once, so the count reads 2.
        GuestlistFragmentBinding.bind(sheet.requireView()).checkView.performClick()
        screens.waitFor("2 guests picked")
        screens.tap("Save")
        screens.settle { screens.dialogs(screens.activity.supportFragmentManager).none { it is AddGuestBottomSheet } }
        screens.waitFor("Leo Díaz")

        // Both guests are now in the event, in the order they were added.
        val inDinner = (guests.getRsvpGuests(dinner, RsvpGuest::class).blockingGet() as Success).value
        assertEquals(listOf("Ana", "Leo"), inDinner.map { it.name })
    }

    @Test
    fun `the editor asks for what is missing, and the server refuses a malformed email, a guest without email and a website not made`() {
        // The two ids in the order given: the guest with an email first, the guest without one
        // second.
        val (ana, leo) = openWith("Ana" to "ana@mail.com", "Leo" to null)
        messageGuests("Send the online invitation")
        screens.waitFor("New invitation")
        // The website card is switched off directly, so the preview stops at the missing title.
        RsvpEditOnlineInvitationsBinding.bind(screens.sheet<RsvpEditOnlineInvitationsFragment>().requireView()).cards.weddingCard.cardChecked = false
        screens.tap("Preview the invitation")
        screens.waitFor("Write a title")

        // True only when the failure is Unexpected wrapping a BadRequest; any other result fails a
        // cast and throws.
        fun refused(result: Result<*, ErrorResponse>) = ((result as Failure).error as ErrorResponse.Unexpected).cause is BadRequest
        assertTrue(refused(guests.updateRsvpGuestEmail(leo, "leo@mail").blockingGet()))
        // Sends the invitation to the guest who has no email.
        val input = RemoteInvitationInfoInput(home().eventList.first().id, "T", "M", null, "Lena", "Max", 1L, "Here", null, true, false, listOf(leo))
        assertTrue(refused(guests.sendInvitations(input).blockingGet()))
        // No website was made in this account, because the card was switched off and the website
        // dialog never opened; the message to the guest who has an email is refused.
        assertTrue(refused(guests.sendInvitationMessage(RemoteInvitationMessageInput("Come", listOf(ana), true, false)).blockingGet()))
    }
}
