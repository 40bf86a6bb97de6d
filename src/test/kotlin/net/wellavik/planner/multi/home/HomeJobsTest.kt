/*
 * Robolectric tests for the home dashboard's cards and sheets, each starting from a fresh server
 * and a signed-in planner built by HomeHost. A test sets up data through the app's own use cases
 * or repositories, opens the home, and finds cards by scrolling the card list with cardText until
 * a text is laid out. It then taps through MainScreenHost and HomeHost helpers and polls with
 * waitFor or waitUntil until the server's answer shows. Several tests open the home again
 * afterwards to prove the change was stored on the server and not only drawn on screen. failCalls
 * swaps the server's HTTP handler through reflection to make chosen calls fail.
 */
package net.wellavik.planner.multi.home

import android.app.DatePickerDialog
import android.appwidget.AppWidgetManager
import android.widget.EditText
import android.widget.TextView
import android.widget.RatingBar
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import android.webkit.WebView
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.domain.homescreen.vendorsearch.usecases.AddVendorUseCase
import net.wellavik.data.network.service.homescreen.DealsService
import net.wellavik.domain.homescreen.reviewapp.usecase.ReviewAppUseCase
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfile
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.MainScreenHost
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.GuestLayerDialog
import net.wellavik.planner.features.city_search.CitySearchDialog
import net.wellavik.planner.features.city_search.CitySearchIds
import net.wellavik.planner.features.widgets.providers.countdown.CountdownWidgetProvider
import net.wellavik.planner.features.widgets.providers.countdown.SecondaryCountdownWidgetProvider
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.multi.home.presentation.dialogs.CoupleDetailBottomSheet
import net.wellavik.planner.multi.home.presentation.dialogs.specialoffers.SpecialOfferDialogFragmentV2
import net.wellavik.planner.ui.fragments.wizardsheet.WizardSheetFragment
import net.wellavik.planner.ui.views.check.CheckView
import net.wellavik.planner.ui.views.avatar.AvatarView
import android.content.ClipboardManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import net.wellavik.libraries.base.classes.Success
import org.junit.Test
import org.junit.runner.RunWith
import net.wellavik.launcher.MainScreenHost.laidOutRows
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import net.wellavik.launcher.presentation.R as LauncherIds
import net.wellavik.planner.features.widgets.R as WidgetsR

/** The home dashboard's jobs, from the main screen of a signed-in planner with the native home on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, qualifiers = "w360dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeJobsTest {

    /**
     * A new instance, and so a new server, is made for each test; no test sees another's saved
     * profile or guests.
     */
    private val server = Device.startServer()

    @After
    fun end() {
        // The process is ended first, then the server stopped, after every test.
        Device.endProcess()
        server.stop()
    }

    @Test
    fun `D1 the home shows the countdown to the saved date, the couple and the server's cards in order`() {
        val host = HomeHost(server)
        val wedding = inDays(100)
        host.saveProfile(UserProfile(UserProfile.Info(partnerName = "Marco"), weddingDate = wedding))

        val home = host.openHome()

        // Whole days are counted by integer division of the millisecond gap by 86,400,000. inDays
        // gives the start of that day, so at 15:00 today the gap is 99 days and 9 hours and the
        // text is "99".
        val days = ((wedding - System.currentTimeMillis()) / 86_400_000).toString()
        val texts = MainScreenHost.waitFor("the countdown") { host.texts(home.view).takeIf { days in it } }
        assertTrue("Lena & Marco" in texts)
        // each card found where it is (a card that loads taller pushes the next ones out of the shown part)
        val cards = cards(home)
        val order = listOf("Your vendor team", "Let's start! 0 of 4 tasks done", "Your guests", "Offers for you")
        // Each title's card is found by scrolling to it, and then its adapter position is read.
        // The order passes only if the positions are strictly increasing: [0, 1, 2, 3] passes,
        // while [0, 2, 1, 3] fails against its sorted form and [1, 1, 2, 3] fails against its
        // distinct form.
        val positions = order.map { title -> cards.getChildAdapterPosition(cards.findContainingItemView(host.cardText(home, title))!!) }
        assertEquals(positions.sorted().distinct(), positions)
    }

    /** Picks a new picture from the gallery in the image source dialog shown, and crops it. */
    private fun HomeHost.pickAndCrop() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling lets the negative button's handler launch the picker before the helper reads it.
        MainScreenHost.idle()
        // The helper's returned intent must be a GET_CONTENT request, which shows that the gallery
        // was asked and not the camera.
        assertEquals(Intent.ACTION_GET_CONTENT, MainScreenHost.pickAndCrop(activity).action)
    }

    @Test
    fun `D4 a picked and cropped cover photo is uploaded and the home shows it`() {
        val host = HomeHost(server)
        // Storage permission is granted up front so the picked and cropped file can be written
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
        val home = host.openHome()

        MainScreenHost.waitFor("the new photo action") { home.view!!.findViewById<View>(HomeIds.photoTwo)?.takeIf { it.isShown } }.performClick()
        MainScreenHost.idle()
        host.pickAndCrop()

        // The photoOne view appears only after the upload, so waiting for it shown is the check.
        MainScreenHost.waitFor("the cover") { home.view!!.findViewById<View>(HomeIds.photoOne)?.takeIf { it.isShown } }
    }

    @Test
    fun `D4 an avatar picked in edit profile is uploaded and shows there`() {
        val host = HomeHost(server)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
        val home = host.openHome()
        val sheet = host.editProfile(home, "Lena")
        val avatar = sheet.requireView().findViewById<AvatarView>(HomeIds.AVATAR_LEFT)

        avatar.performClick()
        MainScreenHost.idle()
        host.pickAndCrop()

        // The avatar's URL must point to an uploads path, which shows that the server's upload
        // result reached the view.
        MainScreenHost.waitFor("the uploaded avatar") { avatar.imageUrl?.takeIf { "/uploads/" in it } }
    }

    @Test
    fun `D9 the special offers dialog shows the server's offers and claims the picked ones`() {
        val host = HomeHost(server)
        val home = host.openHome()
        // The dialog's whole window is searched rather than the fragment's view, so texts and
        // buttons anywhere in the window are found.
        val dialog = host.dialog<SpecialOfferDialogFragmentV2>(home).dialog!!.window!!.decorView
        assertTrue("10% off the venue" in host.texts(dialog))
        host.click(dialog, "Select all")
        host.click(dialog, "I want them")
        // the claim is sent in the background; the home is opened again once the server has it
        val deals = host.koin.get<DealsService>()
        // The deals service is polled directly with blockingGet on each try, until the server
        // counts no deals left.
        MainScreenHost.waitUntil("the claim sent") { deals.dealsCount().blockingGet().response?.count == 0 }
        val again = host.openHome()
        // The offers card must be gone after the claim while the guests card still shows, so a
        // home that failed to load would not pass.
        MainScreenHost.waitFor("the offers claimed") { host.texts(again.view).takeIf { "Your guests" in it && "Offers for you" !in it } }
    }

    @Test
    fun `D10 the planner wizard shows while the server sends it`() {
        val host = HomeHost(server)
        val home = host.openHome()
        val wizard = host.dialog<WizardSheetFragment>(home)
        assertTrue("Create your wedding website" in host.texts(wizard.view))
    }

    @Test
    fun `D10b the legacy home shows the concierge prompt when the server offers the concierge`() {
        // v2 = false starts the legacy home instead of the planner home.
        val host = HomeHost(server, v2 = false)
        host.openHome()
        // The whole screen is searched because the prompt is not required to be inside the home
        // fragment's view.
        MainScreenHost.waitFor("the concierge prompt") { host.screenTexts().takeIf { "Talk to your concierge" in it } }
    }

    @Test
    fun `D10b a visitor, whom the server gives no concierge, sees no prompt on the legacy home`() {
        val host = HomeHost(server, v2 = false, signedIn = false)
        // A visitor's home does not show "vendors", so it is awaited by its own heading.
        host.openHome(shows = "Plan your wedding")
        // the home has asked for the concierge, as for a planner; the server's refusal has come back
        repeat(50) { MainScreenHost.idle(); Thread.sleep(20) }
        assertTrue("Talk to your concierge" !in host.screenTexts())
    }

    @Test
    fun `D11 the couple's details show`() {
        val host = HomeHost(server)
        host.saveProfile(UserProfile(UserProfile.Info(partnerName = "Marco"), weddingDate = inDays(30)))
        val home = host.openHome()
        // The couple's names are the tap target that opens the detail sheet.
        host.click(home.view, "Lena & Marco")
        val texts = host.texts(host.dialog<CoupleDetailBottomSheet>(home).view)
        assertTrue("Lena & Marco" in texts)
        // The sheet must not ask for a date, because the saved profile has one.
        assertTrue("Add your wedding date" !in texts)
    }

    @Test
    fun `D3 edit profile saves the names and the wedding date and the home shows them`() {
        val host = HomeHost(server)
        host.saveProfile(UserProfile(UserProfile.Info(partnerName = "Marco"), weddingDate = inDays(30)))
        val home = host.openHome()
        val sheet = host.editProfile(home, "Marco")
        val form = sheet.requireView()
        // The field found under CITY_INPUT is used here as the partner's name input; the new name
        // must appear on the home as "Lena & Nico".
        form.findViewById<GPEditText>(HomeIds.CITY_INPUT).inputView.setText("Nico")
        form.findViewById<View>(HomeIds.EVENT_PARTNER_DROP_DOWN).performClick()
        // DatePickerDialog months are zero-based, so the month below is monthValue - 1; for
        // example, LocalDate month 6 becomes 5.
        val wedding = LocalDate.now().plusDays(80)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(wedding.year, wedding.monthValue - 1, wedding.dayOfMonth) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MainScreenHost.idle()
        host.click(form, "Save")
        // inDays(80) is used for the expected count, the same start-of-day the picker stores, and
        // it is divided by whole days as in D1.
        val days = ((inDays(80) - System.currentTimeMillis()) / 86_400_000).toString()
        MainScreenHost.waitFor("the new names and countdown") { host.texts(home.view).takeIf { "Lena & Nico" in it && days in it } }
    }

    @Test
    fun `D3 edit profile - a missing name shows its error`() {
        val host = HomeHost(server)
        host.saveProfile(UserProfile(UserProfile.Info(userRole = "bride"), weddingDate = inDays(30)))
        val home = host.openHome()
        val sheet = host.editProfile(home, "Lena")
        val form = sheet.requireView()
        // The field found under EVENT_NOTE_INPUT is used here as the planner's own name, which
        // starts as "Lena".
        val name = form.findViewById<GPEditText>(HomeIds.EVENT_NOTE_INPUT).inputView

        name.setText("")
        host.click(form, "Save")
        // The error is read from the form right after Save, without waiting; it must show without
        // any server call.
        assertTrue("Write at least 3 characters" in host.texts(form))
    }

    /** The list of the home's cards. */
    private fun cards(home: androidx.fragment.app.Fragment) = home.view!!.allViews.filterIsInstance<RecyclerView>().first()

    /** Scrolls the home's cards until one shows [text]; returns the shown view with that text. */
    private fun HomeHost.cardText(home: androidx.fragment.app.Fragment, text: String): View {
        // The card list is taken once; scrolling it lays out the card rows that are off screen.
        val list = cards(home)
        // position counts attempts, so each poll scrolls one step further through the list.
        var position = 0
        return MainScreenHost.waitFor("\"$text\" on a card") {
            // If the text is not laid out yet, the list is scrolled to the next position and null
            // is returned for this attempt. With 5 items the positions go 0, 1, 2, 3, 4, 0 and so
            // on; with no adapter yet the modulus is 1 and it stays at 0.
            with(MainScreenHost) { home.view!!.viewWithText(text) } ?: null.also {
                list.scrollToPosition(position++ % (list.adapter?.itemCount ?: 1))
            }
        }
    }

    @Test
    fun `D2 a ticked task, a copied coupon and the app's review reach the server and the home`() {
        val host = HomeHost(server)
        val home = host.openHome()

        // the checklist card's task (the offers card has checks too, and may load first)
        val cards = cards(home)
        MainScreenHost.waitFor("a task to tick") {
            // Only the card holding "See the checklist" is searched, and only a shown CheckView is
            // clicked, so a check on the offers card is never ticked.
            cards.children.firstOrNull { "See the checklist" in host.texts(it) }?.allViews?.filterIsInstance<CheckView>()?.firstOrNull { it.isShown }
        }.performClick()
        // The task count text changes only after the tick is counted.
        MainScreenHost.waitFor("the task done") { host.texts(home.view).takeIf { "1 of 4 tasks done" in it } }

        host.cardText(home, "10% off the venue")
        host.click(home.view, "10% off the venue")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        // The coupon text must reach the system clipboard as the clip's first item.
        MainScreenHost.waitUntil("the coupon copied") { clipboard.primaryClip?.getItemAt(0)?.text == "OLIVOS10" }

        host.cardText(home, "Do you like the app?")
        host.click(home.view, "Yes")
        val reviewApp = host.koin.get<ReviewAppUseCase>()
        // The review use case is asked again until its title comes back empty, which the label
        // treats as the answer having been sent.
        MainScreenHost.waitUntil("the answer sent") { reviewApp.execute().blockingGet().title.isEmpty() }
        val again = host.openHome()
        // After a reload the tick must still count, and the review card must be gone; this shows
        // both reached the server.
        MainScreenHost.waitFor("the tasks reloaded") { host.texts(again.view).takeIf { "1 of 4 tasks done" in it && "Do you like the app?" !in it } }
    }

    /** The page a card opened: the web section on top of the main screen, once its address has [path]. */
    private fun HomeHost.opened(path: String) = MainScreenHost.waitFor("the page $path") {
        (activity.getMainScreenViewModel().supportLeaf() as? androidx.fragment.app.Fragment)?.view?.allViews
            ?.filterIsInstance<WebView>()?.firstOrNull()?.url?.takeIf { path in it }
    }

    @Test
    fun `D2 the guest card counts the guest list, and the cards open the guest list, a vendor, the registry, the website and a hired vendor's rating`() {
        val host = HomeHost(server)
        // a hired photographer, and two guests of whom one attends, through the app's own calls
        host.koin.get<AddVendorUseCase>().execute("201", "2", "0").blockingGet()
        host.koin.get<GuestRepository>().run {
            // Two guests are imported through the repository; the call must succeed before the
            // status update below can find them.
            assertTrue(importGuests("""[{"name":"Ana"},{"name":"Luis"}]""").blockingGet() is Success)
            // a new list's wedding is event 4 (after its three groups), and Ana guest 5
            assertTrue(updateGuestStatus(4, listOf(5), 1).blockingGet() is Success)
        }
        var home = host.openHome()
        // Scrolling to the guest card's heading makes its counts laid out and readable.
        host.cardText(home, "2 guests invited")
        // the screen reader tells the hired photographer from the catering still to book
        MainScreenHost.waitUntil("the team's descriptions") {
            // The check reads content descriptions, not texts, so it holds even if the labels show
            // no booked state in words.
            home.view!!.allViews.mapNotNull { it.contentDescription?.toString() }.toList().let { "Photographers booked" in it && "Catering not booked yet" in it }
        }
        val texts = host.texts(home.view)
        // The six texts right after the heading must be value and label pairs: 2 guests, of whom 1
        // attends (Ana's status set above), and 0 seated.
        assertEquals(listOf("2", "Guests", "1", "Attending", "0", "Seated"), texts.dropWhile { it != "2 guests invited" }.drop(1).take(6))

        for ((link, page) in listOf("See the guest list" to "/tools/guests.php", "Jardin Bugambilia" to "/vendors/1/102",
                "Open the registry" to "/registry/", "Create your website" to "/tools/website")) {
            // The home is opened again on each pass, because the previous link left it for a web
            // page.
            home = host.openHome()
            host.cardText(home, link)
            host.click(home.view, link)
            // The link passes once the top web view's URL contains the path.
            host.opened(page)
        }
        home = host.openHome()
        host.cardText(home, "Review your vendors")
        // Setting the rating directly fires the bar's change listener as a user's tap would; 4f
        // appears in the URL as "4.0".
        home.view!!.allViews.filterIsInstance<RatingBar>().first { it.isShown }.rating = 4f
        host.opened("/tools/reviews/2?rating=4.0")
    }

    /** Has the stand-in server answer 503 to the calls whose path has [failing]; null serves them all again. */
    private fun failCalls(failing: String?) {
        // The server's private HttpServer field and serve method are reached by reflection, so
        // calls can be filtered before they are served.
        val http = server.javaClass.getDeclaredField("server").apply { isAccessible = true }.get(server) as HttpServer
        val serve = server.javaClass.getDeclaredMethod("serve", HttpExchange::class.java).apply { isAccessible = true }
        // The root context is removed before the new one is added, because HttpServer refuses a
        // second context on the same path.
        http.removeContext("/")
        // Any request whose path contains failing gets a 503 with no body, since -1 means no
        // response body to HttpExchange; all other requests go to the server's own serve.
        http.createContext("/") { call ->
            if (failing != null && failing in call.requestURI.path) call.sendResponseHeaders(503, -1).also { call.close() } else serve.invoke(server, call)
        }
    }

    @Test
    fun `D2 a card that failed to load loads again with its retry`() {
        val host = HomeHost(server)
        // Only the registry card's call fails; the other cards load, so the home still shows.
        failCalls("/tools/home/registry")
        val home = host.openHome()
        host.cardText(home, "Try again")
        // Restoring the handler before the retry means the retried call succeeds.
        failCalls(null)
        host.click(home.view, "Try again")
        // The registry card's link shows only after its content has loaded.
        host.cardText(home, "Open the registry")
    }

    @Test
    fun `D8 the guest layer saves the wedding date and the city`() {
        val host = HomeHost(server)
        val home = host.openHome()
        val layer = host.dialog<GuestLayerDialog>(home).requireView()
        // The first view with a click listener inside the date field opens the picker. Its
        // zero-based month index 5 is set before confirming.
        layer.findViewById<ViewGroup>(LauncherIds.id.weddingDate).allViews.first { it.hasOnClickListeners() }.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2031, 5, 15) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the city opens its search once the layer's details have come from the server
        val citySearch = MainScreenHost.waitFor("the city search") {
            // The click is repeated on every poll, because the city field opens its search only
            // after the server's details arrive.
            layer.findViewById<ViewGroup>(LauncherIds.id.city).allViews.first { it.hasOnClickListeners() }.performClick()
            MainScreenHost.idle()
            host.dialog<GuestLayerDialog>(home).childFragmentManager.fragments.filterIsInstance<CitySearchDialog>().firstOrNull()
        }
        citySearch.requireView().findViewById<EditText>(CitySearchIds.searchInputId).setText("Madr")
        val cities = citySearch.requireView().findViewById<RecyclerView>(CitySearchIds.resultsListId)
        MainScreenHost.waitFor("the cities") {
            // Whatever city comes first in the results is taken; the test only needs some city
            // picked.
            cities.laidOutRows().firstOrNull()
        }.performClick()
        MainScreenHost.idle()
        host.click(layer, "Save")
        // The home shows a countdown in days only once a date is saved, so this confirms the
        // layer's save.
        MainScreenHost.waitFor("the countdown") { host.texts(home.view).takeIf { "days" in it } }
    }

    @Test
    fun `D8 show later stops the guest layer showing`() {
        val host = HomeHost(server)
        val home = host.openHome()
        host.click(host.dialog<GuestLayerDialog>(home).requireView(), "Cancel")
        val again = host.openHome()
        // Idling lets any dialog the reopened home would post be added before the check.
        MainScreenHost.idle()
        // Only the new home's child fragments are checked; a layer there would mean the cancel was
        // not remembered.
        assertTrue((again.childFragmentManager.fragments).none { it is GuestLayerDialog })
    }

    @Test
    fun `M1 the countdown widgets show the days left and their edit action opens the app for the cover editing`() {
        val host = HomeHost(server)
        host.saveProfile(UserProfile(UserProfile.Info(partnerName = "Marco"), weddingDate = inDays(30)))
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Both widget sizes are created before the home opens, so the profile loaded by the app
        // updates them.
        val small = widgets.createWidget(CountdownWidgetProvider::class.java, WidgetsR.layout.widget_countdown_small)
        val medium = widgets.createWidget(SecondaryCountdownWidgetProvider::class.java, WidgetsR.layout.widget_countdown_medium)
        host.openHome()

        MainScreenHost.waitFor("the days left") {
            // The small widget is polled until it reads 30, the days to the saved wedding date;
            // the medium one is then read once.
            widgets.getViewFor(small).findViewById<TextView>(WidgetsR.id.widgetDays).text.takeIf { it == "30" }
        }
        assertEquals("30", widgets.getViewFor(medium).findViewById<TextView>(WidgetsR.id.widgetDays).text.toString())
        widgets.getViewFor(medium).findViewById<View>(WidgetsR.id.widgetEdit).performClick()
        val opened = shadowOf(app).nextStartedActivity
        // The edit action must start the app with the extra that opens edit profile for the cover.
        assertTrue(opened.getBooleanExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", false))
    }
}
