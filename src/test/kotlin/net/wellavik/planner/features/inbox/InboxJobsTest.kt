/*
 * Runs the inbox flows on the whole app against a StubServer. The server is started once per
 * class. Each test starts the app through InboxHost and signs in a user. It then creates
 * conversations, replies and payment requests from the server's side, opens the inbox or a
 * conversation from its web link, and taps through the real screens. Answers arrive
 * asynchronously, so checks poll with waitUntil or waitFor. After each test, card approval is
 * reset and the app process ends.
 */
package net.wellavik.planner.features.inbox

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.InboxConversationFragment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter.ConversationAdapter
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.AttachmentItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.LeadItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.MessageItem
import net.wellavik.planner.features.inbox.presentation.views.AttachmentFileView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.widget.TextView
import com.stripe.android.Stripe
import com.stripe.android.view.CardInputWidget
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.VendorStatusDialog
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.UserPaymentBottomSheet
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.PaymentItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.PaymentRequestItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.SendMessageBottomSheet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.MainScreenHost.clickText
import net.wellavik.launcher.MainScreenHost.idle
import net.wellavik.launcher.MainScreenHost.texts
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import net.wellavik.planner.ui.fragments.searcher.SearchDialog
import net.wellavik.planner.ui.fragments.selectorsheet.SelectorSheetDialog
import org.robolectric.shadows.ShadowDialog
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusUseCase
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatCallback
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotConfig
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotLauncher
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.managers.ConciergeStatusManager
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.host.Device
import net.wellavik.launcher.commons.legacycode.managers.cookies.SessionCookies
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.MainScreenHost.waitUntil
import net.wellavik.launcher.MainScreenHost.waitFor
import net.wellavik.launcher.MainScreenHost
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer

/**
 * The tall 400 × 1600 dp screen and MainApplication define the device the tests run on.
 * LazyLoad.ON delays creating the application until it is first needed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, qualifiers = "w400dp-h1600dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class InboxJobsTest {

    companion object {
        /**
         * A single server serves the whole class: started before the first test, stopped after the
         * last. Each test starts a fresh app against it.
         */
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
        // A new InboxHost starts the app with the native inbox preference switched on.
        host = InboxHost(server)
    }

    @After
    fun endApp() {
        // Puts back the declining-card default that a payment test may switch off, then ends the
        // app process so the next test starts clean.
        Stripe.approvesCards = false
        Device.endProcess()
    }

    /**
     * Follows the main screen's link to /inbox/; the cast fails if any other screen opens.
     */
    private fun home() = host.open("/inbox/") as InboxHomeFragment

    /**
     * Read anew on each access from the running app's Koin.
     */
    private val navigation get() = host.koin.get<PlannerDeepNavigation>()

    private val InboxHomeFragment.list get() = requireView().findViewById<RecyclerView>(R.id.itemsRecyclerView)

    private val InboxHomeFragment.rows get() = list.adapter as InboxHomeAdapter

    /**
     * Runs a toolbar menu item as if it were tapped, then idles so its effects land.
     */
    private fun InboxHomeFragment.menu(itemId: Int) {
        requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(itemId, 0)
        idle()
    }

    @Test
    fun `the inbox lists its conversations page by page, by category, and finds them by a search`() {
        host.signIn("ana@mail.com")
        // Twenty-one vendor conversations plus the friend's make 22 in all, and the first page
        // holds 20 of them.
        repeat(21) { host.requestVendor("Vendor %02d".format(it)) }
        host.friendWrites("ana@mail.com", "Marta", "Can't wait for your wedding!")
        val screen = home()

        waitUntil("the first page") { screen.rows.conversationsCount() == 20 }
        // Scrolling to the last row loads the next page, after which all 22 are listed.
        screen.list.scrollToPosition(screen.rows.itemCount - 1)
        waitUntil("the next page") { screen.rows.conversationsCount() == 22 }

        screen.list.scrollToPosition(0)
        idle()
        // The Friends category lists only the friend's conversation.
        screen.requireView().clickText("Friends")
        waitUntil("the friends") { screen.rows.conversationsCount() == 1 }
        assertTrue("Marta" in screen.requireView().texts())

        screen.menu(R.id.action_search)
        // Dialogs here are found by their class's simple name, used as the fragment tag.
        val search = screen.childFragmentManager.findFragmentByTag(SearchDialog::class.java.simpleName) as SearchDialog
        search.requireView().findViewById<EditText>(R.id.searchInput).apply {
            setText("vendor 07")
            // The keyboard's search action runs the search. The lowercase query still finds the
            // vendor conversation with the capitalised name, so the match ignores case.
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

        // In edit mode a row tap selects the conversation instead of opening it.
        screen.menu(R.id.action_edit)
        view.clickText("Alpha Photo")
        view.clickText("Beta Music")
        // Archiving two of the three leaves one in the main list.
        view.findViewById<View>(R.id.popUpMenu).clickText("Archive")
        waitUntil("the archiving") { screen.rows.conversationsCount() == 1 }
        assertEquals(listOf("Gamma Cakes"), screen.rows.positions().filterIsInstance<InboxResponse.Conversation>().map { it.contact.name })

        // The header title opens a folder selector; picking Archived lists the two archived
        // conversations.
        view.findViewById<View>(R.id.headerTitleText).performClick()
        idle()
        (screen.childFragmentManager.findFragmentByTag(SelectorSheetDialog::class.java.simpleName) as SelectorSheetDialog)
            .requireView().clickText("Archived")
        waitUntil("the archived folder") { screen.rows.conversationsCount() == 2 }

        screen.menu(R.id.action_edit)
        view.clickText("Alpha Photo")
        view.findViewById<View>(R.id.popUpMenu).clickText("Delete")
        // Delete asks for confirmation in a dialog, and that dialog's own Delete button confirms
        // it.
        ShadowDialog.getLatestDialog().window!!.decorView.clickText("Delete")
        // Deleting one of the two archived conversations leaves one in the folder.
        waitUntil("the deletion") { screen.rows.conversationsCount() == 1 }
        assertTrue("Alpha Photo" !in view.texts())
    }

    /**
     * Opens a conversation through the web link that carries its id.
     */
    private fun conversation(id: Int) = host.open("/ureq.php?authsolic=${id}x1") as InboxConversationFragment

    private val InboxConversationFragment.messages
        get() = requireView().findViewById<RecyclerView>(R.id.conversationList).adapter as ConversationAdapter

    /** Writes [text] in the message bar and sends it. */
    private fun InboxConversationFragment.send(text: String) {
        requireView().findViewById<EditText>(R.id.messageInput).setText(text)
        // Tapping the send container sends the text, and idling lets the send start.
        requireView().findViewById<View>(R.id.sendMessageContainer).performClick()
        idle()
    }

    /** Picks [option] of the attach dialog (Camera, Gallery or File). */
    private fun InboxConversationFragment.attach(option: Int) {
        requireView().findViewById<View>(R.id.attachFile).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Options are chosen by position in the order Camera, Gallery, File, so 1 is Gallery and 2
        // is File.
        dialog.listView.performItemClick(null, option, option.toLong())
        idle()
    }

    /**
     * An upload counts as done when the preset list holds a single file view whose progress has
     * reached 100.
     */
    private fun InboxConversationFragment.waitForUpload() = waitUntil("the upload") {
        val files = requireView().findViewById<RecyclerView>(R.id.presetList)
        files.childCount == 1 && (files.getChildAt(0) as AttachmentFileView).progress >= 100
    }

    @Test
    fun `a conversation shows its messages and sends text, a picture, a file and a preset reply, but no empty message`() {
        host.signIn("cris@mail.com")
        val id = host.requestVendor("Delta Venue", body = "We would like to visit the venue")
        host.vendorWrites(id, "Sure, when would you like to come?")
        val screen = conversation(id)
        // Waits until the vendor's reply is loaded. The opening request shows as one LeadItem
        // holding its body.
        waitUntil("the conversation") { screen.messages.items.any { it is MessageItem } }
        assertEquals("We would like to visit the venue", screen.messages.items.filterIsInstance<LeadItem>().single().messageBody)

        // the presets show until something is written
        screen.requireView().clickText("Not ready yet")
        // The preset "Not ready yet" fills in its longer reply text, which the send container then
        // sends.
        screen.requireView().findViewById<View>(R.id.sendMessageContainer).performClick()
        waitUntil("the preset") { screen.messages.items.filterIsInstance<MessageItem>().any { it.messageBody == "Thank you, I'm not ready to book yet." } }

        screen.send("   ")
        // Three spaces send nothing: only the vendor's reply and the preset are messages.
        assertEquals(2, screen.messages.items.count { it is MessageItem })

        screen.send("Next Saturday at noon works for us")
        waitUntil("the text") { screen.messages.items.count { it is MessageItem } == 3 }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        screen.attach(1)
        // the gallery's picture and its crop reach the main screen, which hands them on
        assertEquals(Intent.ACTION_PICK, MainScreenHost.pickAndCrop(screen.requireActivity()).action)
        // The picked picture uploads into the preset list before the message that carries it is
        // sent.
        screen.waitForUpload()
        screen.send("Here is the picture of the place")
        waitUntil("the picture") { screen.messages.items.count { it is AttachmentItem } == 1 }

        screen.attach(2)
        // A small file whose content starts like a PDF; its file name is what the attachment
        // shows.
        val file = File(RuntimeEnvironment.getApplication().filesDir, "guests.pdf").apply { writeText("%PDF-1.4 guests") }
        // Hands the file to the fragment as a file picker's result, under request code 0.
        screen.onActivityResult(0, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        screen.waitForUpload()
        screen.send("And this is our guest list")
        waitUntil("the file") { screen.messages.items.count { it is AttachmentItem } == 2 }
        assertEquals("guests.pdf", screen.messages.items.filterIsInstance<AttachmentItem>().last().attachmentName)
        // the vendor's message, the preset, the text and the two with files: nothing for the blank one
        assertEquals(5, screen.messages.items.count { it is MessageItem })

    }

    /**
     * Null while the state label is hidden; otherwise its text.
     */
    private fun InboxConversationFragment.status(): String? =
        requireView().findViewById<TextView>(R.id.state).takeIf { it.isShown }?.text?.toString()

    @Test
    fun `the vendor's status is set in the conversation, shown, and kept`() {
        host.signIn("dora@mail.com")
        val id = host.requestVendor("Echo Catering")
        val screen = conversation(id)
        waitUntil("the conversation") { screen.messages.items.isNotEmpty() }
        // A new conversation shows no vendor status.
        assertEquals(null, screen.status())

        // Tapping Hired sets the status, which is shown once saved.
        screen.requireView().clickText("Hired")
        waitUntil("the hired status") { screen.status() == "Hired" }

        // The shown status opens a dialog to change it, and "Not a good fit" is shown as
        // Discarded.
        screen.requireView().findViewById<View>(R.id.selectedState).performClick()
        idle()
        (screen.childFragmentManager.findFragmentByTag(VendorStatusDialog::class.java.simpleName) as VendorStatusDialog)
            .requireView().clickText("Not a good fit")
        waitUntil("the discarded status") { screen.status() == "Discarded" }

        // Opening the conversation again reads the status back from the server.
        val again = conversation(id)
        waitUntil("the status kept") { again.status() == "Discarded" }
    }

    @Test
    fun `a vendor's payment request opens the payment sheet, a declined card fails, and an approved one pays it`() {
        host.signIn("eli@mail.com")
        val id = host.requestVendor("Foxtrot Photos")
        // 15000 cents is the €150.00 shown on the sheet's pay button.
        host.vendorWrites(id, "Please pay the deposit to book your date", paymentTitle = "Deposit", paymentCents = 15000)
        val screen = conversation(id)
        waitUntil("the request") { screen.messages.items.any { it is PaymentRequestItem } }

        screen.requireView().clickText("Pay")
        val sheet = screen.childFragmentManager.findFragmentByTag(UserPaymentBottomSheet::class.java.simpleName) as UserPaymentBottomSheet
        val view = sheet.requireView()
        view.findViewById<CardInputWidget>(R.id.cardInput).apply {
            // Cards are still declined here, so this payment fails.
            setCardNumber("4242424242424242")
            setExpiryDate(12, 2030)
            setCvcCode("123")
            findViewById<EditText>(R.id.postal_code_edit_text).setText("28001")
        }
        view.clickText("Pay €150.00")
        // The decline is reported in a dialog, which is closed before the second try.
        waitUntil("the decline") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("The payment was declined. Try another card." in ShadowDialog.getLatestDialog().window!!.decorView.texts())
        ShadowDialog.getLatestDialog().dismiss()

        // From here on cards are approved, until endApp resets the switch.
        Stripe.approvesCards = true
        // the button still shows the processing of the declined card
        view.findViewById<View>(R.id.bookPreset).performClick()
        // The second try asks to confirm the same amount before it pays.
        waitUntil("the confirmation") { "Confirm the payment of €150.00" in view.texts() }
        view.clickText("Confirm the payment of €150.00")
        waitUntil("the payment") { screen.messages.items.any { it is PaymentItem } }
        // Once paid, the request no longer shows a pay button label.
        assertEquals(null, screen.messages.items.filterIsInstance<PaymentRequestItem>().single().payButtonLabel)

        // The reopened conversation shows the request as paid too, so the payment is stored on the
        // server.
        val again = conversation(id)
        waitUntil("the paid request") { again.messages.items.any { it is PaymentRequestItem } }
        assertEquals(null, again.messages.items.filterIsInstance<PaymentRequestItem>().single().payButtonLabel)
    }

    @Test
    fun `a payment sheet that the system recreates, as on a rotation, closes instead of crashing`() {
        // Needs no inbox or server: a bare activity holds the sheet, and recreate rebuilds the
        // activity as a rotation would.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        UserPaymentBottomSheet.newInstance(1, 2, "Foxtrot Photos", "€150.00") {}.show(controller.get().supportFragmentManager, "payment")
        idle()
        controller.recreate()
        idle()
        // After the rebuild, no fragment is left under the sheet's tag.
        assertEquals(null, controller.get().supportFragmentManager.findFragmentByTag("payment"))
    }

    @Test
    fun `a tapped row opens its own conversation`() {
        host.signIn("kira@mail.com")
        host.requestVendor("Alpha Photo", body = "Do you travel to Sevilla?")
        host.requestVendor("Beta Music", body = "Can you play at the church?")
        val screen = home()
        waitUntil("the conversations") { screen.rows.conversationsCount() == 2 }

        screen.requireView().clickText("Alpha Photo")
        // Waits until the top screen is a conversation and takes it.
        val opened = waitFor("the conversation") { navigation.getTopScreen() as? InboxConversationFragment }
        // The fragment's view and its items arrive later than the fragment, so both are waited
        // for.
        waitUntil("its messages") { opened.view != null && opened.messages.items.any { it is LeadItem } }
        // The body of the first request shows that the tapped row, and not the other, was opened.
        assertEquals("Do you travel to Sevilla?", opened.messages.items.filterIsInstance<LeadItem>().single().messageBody)
    }

    @Test
    fun `a message to a friend starts from the inbox and opens the friend's conversation`() {
        host.signIn("fina@mail.com")
        host.friendWrites("fina@mail.com", "Nora", "Congratulations to you both!")
        val screen = home()
        waitUntil("the conversations") { screen.rows.conversationsCount() == 1 }

        // New message opens a sheet that lists the friends who can be written to.
        screen.requireView().clickText("New message")
        val sheet = screen.childFragmentManager.findFragmentByTag(SendMessageBottomSheet::class.java.simpleName) as SendMessageBottomSheet
        waitUntil("the friends") { "Nora" in sheet.requireView().texts() }
        sheet.requireView().clickText("Nora")

        // the friend's conversation page, as its link opens it
        val conversation = screen.rows.positions().filterIsInstance<InboxResponse.Conversation>().single()
        // The friend's conversation opens in a web view whose url starts with the conversation url
        // from the inbox list.
        waitFor("the friend's conversation") { (navigation.getTopScreen() as? WebViewFragment)?.getWebView()?.url?.takeIf { it.startsWith(conversation.url) } }
        assertTrue(conversation.url.endsWith("/inbox-conversation.php?id=${conversation.id}"))
    }

    /** Records what the home screen's chat would render. */
    private class ChatPrompt : ChatbotUi {
        /**
         * Each render call adds its config, null included.
         */
        val rendered = mutableListOf<ChatbotConfig?>()
        override fun show() = Unit
        override fun hideView() = Unit
        override fun clearConversation() = Unit
        override fun getCurrentStatus() = ""
        override fun getBadgeCount() = 0
        override fun setBadgeCount(badgeCount: Int?) = Unit
        override fun setStatusText(statusText: String?) = Unit
        override fun setSoundEnabled(enabled: Boolean) = Unit
        override fun setTypingIndicator(typing: Boolean) = Unit
        /**
         * Only render is recorded; every other call does nothing.
         */
        override fun render(config: ChatbotConfig?, callback: ChatCallback?) {
            rendered += config
        }
    }

    @Test
    fun `the concierge prompt shows for a signed-up user whom the server gives the concierge, and not for a visitor`() {
        val session = host.signIn("gia@mail.com")
        val koin = host.koin
        // the main screen keeps the signed-in user as the session's cookies give it
        val user = koin.get<UserDataStore>().user.apply {
            userId = session.userId
            userType = session.userType
        }
        // Checks that the app binds the launcher to this manager type before a second manager is
        // built for the test.
        assertTrue(koin.get<ChatbotLauncher>() is ConciergeStatusManager)
        // the launcher module's manager, with the switch it reads (off in this build) on
        val concierge = ConciergeStatusManager(koin.get(), koin.get(), koin.get(), koin.get(), true)
        val prompt = ChatPrompt()

        // The prompt records what the concierge renders, and the test waits for that render.
        concierge.openChatbot(RuntimeEnvironment.getApplication(), "home", prompt, null) { true }
        waitUntil("the concierge") { prompt.rendered.isNotEmpty() }
        // Exactly one render happened, with the concierge online.
        assertEquals(true, prompt.rendered.single()?.online)

        // For an anonymous user the status input makes the concierge status use case fail.
        user.userType = "anonymous"
        val visitor = concierge.buildStatusInput(RuntimeEnvironment.getApplication(), user, "home")
        assertTrue(koin.get<GetConciergeStatusUseCase>().execute(visitor, ChatbotConfig::class).blockingGet() is Failure)
    }

    // Rules and error paths the jobs rest on

    @Test
    fun `an inbox the server refuses (its session expired) shows the error view`() {
        val session = host.signIn("jade@mail.com")
        val urls = host.koin.get<UrlProvider>()
        // Keeps every cookie value but the session id, which becomes "expired", so the server
        // refuses the inbox request.
        host.koin.get<CookieStore>().setSessionCookies(urls.webUrl, urls.domain, SessionCookies("expired", session.uc, session.userId, session.userType))
        val screen = home()
        waitUntil("the error") { screen.requireView().findViewById<View>(R.id.errorView).isShown }
        // The error view shows with no conversations listed.
        assertEquals(0, screen.rows.conversationsCount())
    }

    @Test
    fun `a too short message is refused on the device, and one to a vendor that left fails`() {
        host.signIn("hana@mail.com")
        val id = host.requestVendor("Golf Music")
        val screen = conversation(id)
        waitUntil("the conversation") { screen.messages.items.isNotEmpty() }

        // "Hi there" has 8 characters, under the 10 the dialog asks for.
        screen.send("Hi there")
        assertTrue("A message needs at least 10 characters." in ShadowDialog.getLatestDialog().window!!.decorView.texts())
        ShadowDialog.getLatestDialog().dismiss()

        // The vendor's reply closes the conversation, so the next message to it fails.
        host.vendorWrites(id, "We are closing our business", closed = true)
        screen.send("Are you still available in June?")
        waitUntil("the failure") { "The message could not be sent" in screen.requireActivity().window.decorView.texts() }
        // A failed send adds no sent message to the list.
        assertEquals(0, screen.messages.items.count { it is MessageItem && !it.isReceivedMessage })
    }

    @Test
    fun `a message with a file that failed to upload asks first, then goes without it`() {
        host.signIn("iris@mail.com")
        val id = host.requestVendor("Hotel Lima")
        val screen = conversation(id)
        waitUntil("the conversation") { screen.messages.items.isNotEmpty() }

        screen.attach(2)
        // An empty file fails to upload, and its file view shows the error.
        val empty = File(RuntimeEnvironment.getApplication().filesDir, "empty.pdf").apply { writeText("") }
        screen.onActivityResult(0, Activity.RESULT_OK, Intent().setData(Uri.fromFile(empty)))
        waitUntil("the failed upload") {
            val files = screen.requireView().findViewById<RecyclerView>(R.id.presetList)
            files.childCount == 1 && files.getChildAt(0).findViewById<View>(R.id.errorView).isShown
        }

        screen.send("Here is the list of our guests")
        // Sending with a failed file asks first; choosing Send goes on without the file.
        ShadowDialog.getLatestDialog().window!!.decorView.clickText("Send")
        waitUntil("the message") { screen.messages.items.any { it is MessageItem && !it.isReceivedMessage } }
        // The message arrives with no attachment.
        assertEquals(0, screen.messages.items.count { it is AttachmentItem })
    }
}
