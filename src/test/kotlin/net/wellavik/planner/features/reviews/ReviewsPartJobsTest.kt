/*
 * Exercises the review layer, the page gallery, the consent banner and the survey prompt end to
 * end under Robolectric, with real activities, fragments and the main looper. The stub server is
 * started once for the whole class, while the app and its Koin graph are started again for every
 * test and the process is ended after it. Each test seeds state through use cases and controllers
 * taken from Koin, then opens screens, clicks views and idles the looper. It then checks view
 * states, started intents and the controllers' own answers.
 */
package net.wellavik.planner.features.reviews

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.VideoView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import java.time.Duration
import java.util.concurrent.TimeUnit
import mx.com.wellavik.launcher.R
import net.wellavik.core.core_domain_review.usecases.setappinstalledorupdateddate.SetAppInstalledOrUpdatedDateUseCase
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.MainScreenHost
import net.wellavik.core.core_domain_review.usecases.setappversion.SetAppVersionUseCase
import net.wellavik.libraries.android.extensions.appVersion
import net.wellavik.launcher.MainScreenHost.idle
import net.wellavik.launcher.MainScreenHost.waitFor
import net.wellavik.launcher.MainScreenHost.waitUntil
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_session.data.datasources.SessionDataSource
import net.wellavik.libraries.lib_session.usecases.addnewsession.AddNewSessionUseCase
import net.wellavik.planner.core_surveys.managers.SurveyController
import net.wellavik.planner.features.gallery.activities.GalleryActivity
import net.wellavik.planner.features.gallery.fragments.EmbeddedVideoFragment
import net.wellavik.planner.features.gallery.fragments.ImageFragment
import net.wellavik.planner.features.gallery.fragments.TourFragment
import net.wellavik.planner.features.reviews.model.ReviewError
import net.wellavik.planner.features.reviews.model.ReviewStates
import net.wellavik.planner.features.reviews.viewmodel.ReviewsViewContract
import net.wellavik.planner.features.reviews.viewmodel.ReviewsViewModel
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import net.wellavik.planner.ui.activities.external.ExternalActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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
import org.koin.core.Koin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * The review layer, the gallery, the consent banner and the survey prompt from the app's start,
 * through MainApplication's Koin graph against the stand-in server: the main screen shows a due
 * survey, else a due review layer, when its home shows again, and the gallery for its page's
 * bridge call; the first screen the splash opens shows the consent banner.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ReviewsPartJobsTest {

    companion object {
        /**
         * Held in the companion so that one server serves every test in the class; the Koin graph
         * of each test is built against it.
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

    private lateinit var koin: Koin

    @Before
    fun startApp() {
        koin = MainScreenHost.startApp(server)
    }

    @After
    fun endApp() {
        // The banner flag is set through a static call on the SDK class, so the consent test would
        // leave it true for later tests unless it is cleared here, before the process ends.
        OTPublishersHeadlessSDK.setBannerRequired(false)
        Device.endProcess()
    }

    /**
     * Subtracts whole days in milliseconds: daysAgo(4) is the current time minus 4 × 86,400,000 =
     * 345,600,000 ms.
     */
    private fun daysAgo(days: Long) = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)

    /** A user of this version installed [days] ago, back for a third session. */
    private fun reviewsDue(days: Long): ReviewsViewContract {
        val reviews = koin.get<ReviewsViewContract>()
        val version = RuntimeEnvironment.getApplication().appVersion()
        // Starts the session for the current version before recording that version and counting
        // sessions, so the two extra sessions below belong to it.
        reviews.handleNewSession(version)
        koin.get<SetAppVersionUseCase>().setAppVersion(version)
        repeat(2) { reviews.increaseNumAppSessions() }
        // The install date is written last; the first test shows that 1 day gives no layer while 4
        // days gives one.
        koin.get<SetAppInstalledOrUpdatedDateUseCase>().setAppInstalledOrUpdatedDate(daysAgo(days))
        return reviews
    }

    /** The main screen, its home tab tapped again (back on the home). */
    private fun home(): MainActivity = MainScreenHost.open().apply { getTabLayout().getTabAt(0)!!.select() }

    private fun showReviews(): ReviewsFragment {
        val main = home()
        // The `as?` cast yields null while no fragment carries the tag, so waitFor keeps polling
        // until the layer is attached.
        return waitFor("the review layer") { main.supportFragmentManager.findFragmentByTag("ReviewsFragment") as? ReviewsFragment }
    }

    private fun ReviewsFragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        // A click only posts work, so the looper clock is advanced one second to run it and any
        // step posted with a delay of up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The fragment's own view model (the one Koin put in its store), kept past its dismissal. */
    private fun ReviewsFragment.viewModel() = ViewModelProvider(this).get(ReviewsViewModel::class.java)

    /**
     * Dismissal detaches the fragment, so polling `isAdded` is how the tests see that the layer
     * has closed.
     */
    private fun ReviewsFragment.closed() = !isAdded

    @Test
    fun `the layer opens when due, and "not really" sends the feedback to the server and closes it for good`() {
        assertFalse(reviewsDue(1).hasToOpenReviewLayer())
        val reviews = reviewsDue(4)
        assertTrue(reviews.hasToOpenReviewLayer())

        val layer = showReviews()
        // Taken while the fragment is still attached, so its state can still be read after the
        // layer closes.
        val viewModel = layer.viewModel()
        assertTrue(layer.requireView().findViewById<View>(R.id.reviews_step1).isShown)
        // The negative answer swaps step 1 for step 2, the comment form, as the next assertion
        // checks.
        layer.click(R.id.reviews_step1_negative)
        assertTrue(layer.requireView().findViewById<View>(R.id.reviews_step2).isShown)
        layer.requireView().findViewById<EditText>(R.id.reviews_step2_input).setText("  More colours, please ")
        layer.click(R.id.reviews_step2_send)

        waitUntil("closed") { layer.closed() }
        // A successful send ends in a Content state carrying SuccessStates, and after that the
        // layer no longer counts as due.
        assertEquals(ViewState.Content(ReviewStates.SuccessStates), viewModel.getViewState().value)
        assertFalse(reviews.hasToOpenReviewLayer())
    }

    @Test
    fun `the server refuses a review without comments, and the layer closes all the same`() {
        reviewsDue(4)
        val empty = showReviews()
        val refused = empty.viewModel()
        empty.click(R.id.reviews_step1_negative)
        // Sends without typing any text; the server answers with a refusal, which still closes the
        // layer.
        empty.click(R.id.reviews_step2_send)
        waitUntil("closed") { empty.closed() }
        // The cast throws if the state is not an Error, which fails the test as surely as a false
        // assertion would.
        assertTrue((refused.getViewState().value as ViewState.Error).error is ReviewError.ReviewNotSent)
    }

    @Test
    fun `"yes" leads to the store review and the layer stops showing, "close" puts it off`() {
        val reviews = reviewsDue(4)
        val layer = showReviews()
        // The activity is taken before the click, because once the layer closes
        // `requireActivity()` would throw.
        val host = layer.requireActivity()
        layer.click(R.id.reviews_step1_positive)

        waitUntil("closed") { layer.closed() }
        val store = shadowOf(host).nextStartedActivity
        // The store URL is passed as the message, so a failure shows the intent's actual data;
        // null data fails on the `!!`.
        assertTrue(store.dataString, store.dataString!!.endsWith("details?id=mx.com.wellavik.launcher"))
        assertFalse(reviews.hasToOpenReviewLayer())
    }

    @Test
    fun `the close button reminds later`() {
        val reviews = reviewsDue(4)
        val layer = showReviews()
        layer.click(R.id.reviews_step1_close)
        waitUntil("closed") { layer.closed() }
        assertFalse(reviews.hasToOpenReviewLayer())
    }

    @Test
    fun `a page's gallery opens with its photo, embedded video and tour, and links leave for the in-app browser`() {
        val web = MockWebServer()
        // MockWebServer serves queued responses in order, whatever the path; the path is checked
        // separately below. The three items cover each page type the adapter has to build.
        web.enqueue(MockResponse().setBody("""[
            {"url": "${web.url("/photo.jpg")}", "type": "photo"},
            {"url": "https://video.test/embed/42", "type": "embedded"},
            {"url": "https://tour.test/360", "type": "tour", "screenshotUrl": "${web.url("/tour.jpg")}"}
        ]"""))
        val main = MainScreenHost.open()
        // Calls the page bridge directly, as page script would, with the gallery URL and the
        // "advanced" argument.
        MainScreenHost.bridge(main).appGallery(web.url("/gallery/9").toString(), "advanced")

        val opened = MainScreenHost.started(main, GalleryActivity::class.java)
        // The intent the main screen started is replayed into a built activity, because
        // Robolectric only records started intents and never launches them.
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, opened).setup().get()
        val pager = gallery.findViewById<ViewPager2>(R.id.gallery_pager)
        waitUntil("the pages") { pager.adapter != null }
        assertEquals("/gallery/9", web.takeRequest().path)
        assertEquals(3, pager.adapter!!.itemCount)

        fun page(position: Int): Fragment {
            pager.currentItem = position
            // ViewPager2's fragment adapter tags each page "f" plus its item id, which equals the
            // position by default. The wait lasts until that page has created its view.
            waitUntil("the page") { gallery.supportFragmentManager.findFragmentByTag("f$position")?.view != null }
            return gallery.supportFragmentManager.findFragmentByTag("f$position")!!
        }
        assertTrue(page(0) is ImageFragment)

        val video = page(1) as EmbeddedVideoFragment
        val webView = video.requireView().findViewById<WebView>(R.id.gallery_embedded_web_view)
        // The embedded page loads generated HTML rather than a URL, so the check looks for the
        // embed address as a src attribute.
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("src=\"https://video.test/embed/42\""))
        // Calls the client as if the page had followed a link; the link should leave for
        // ExternalActivity, not load in place.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://video.test/channel")
        val channel = shadowOf(gallery).nextStartedActivity
        assertEquals(ExternalActivity::class.java.name, channel.component?.className)
        assertEquals("https://video.test/channel", channel.getStringExtra("ExternalActivity\$Url"))
        // an embedded page asking for the location is refused
        val answers = mutableListOf<Boolean>()
        // The lambda stands for the permission callback (origin, allow, retain). Getting exactly
        // one false shows the prompt was answered once and refused.
        shadowOf(webView).webChromeClient.onGeolocationPermissionsShowPrompt("https://video.test") { _, allow, _ -> answers += allow }
        assertEquals(listOf(false), answers)

        val tour = page(2) as TourFragment
        tour.requireView().findViewById<View>(R.id.gallery_tour_button).performClick()
        // The tour button opens the tour URL itself, not the screenshot, in the in-app browser.
        assertEquals("https://tour.test/360", shadowOf(gallery).nextStartedActivity.getStringExtra("ExternalActivity\$Url"))
        web.shutdown()
    }

    @Test
    fun `a gallery that the system recreates, as on a rotation, plays its video again`() {
        val web = MockWebServer()
        // The list is queued twice, once for the first activity and once for the recreated one,
        // which has to fetch the items again.
        repeat(2) { web.enqueue(MockResponse().setBody("""[{"url": "https://video.test/clip.mp4", "type": "video"}]""")) }
        val intent = GalleryActivity.newIntent(RuntimeEnvironment.getApplication(), web.url("/gallery/7").toString(), "basic")
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup()
        // The fragment is looked up through `gallery.get()` on every call, because recreate
        // replaces the activity instance.
        fun video() = waitFor("the video page") { gallery.get().supportFragmentManager.findFragmentByTag("f0")?.view }
            .findViewById<VideoView>(R.id.gallery_player_view)
        assertEquals("https://video.test/clip.mp4", shadowOf(video()).videoURIString)

        // Destroys the activity and builds a new one from the same intent and saved state, as a
        // configuration change would.
        gallery.recreate()
        waitUntil("the pages") { gallery.get().findViewById<ViewPager2>(R.id.gallery_pager).adapter != null }
        assertEquals("https://video.test/clip.mp4", shadowOf(video()).videoURIString)
        web.shutdown()
    }

    @Test
    fun `where consent is needed the banner shows, and the choice is stored and published to the web views`() {
        // Must come before the first `isBannerRequired()` read; endApp clears it again.
        OTPublishersHeadlessSDK.setBannerRequired(true)
        val consent = koin.get<ConsentController>()
        assertTrue(consent.isBannerRequired())
        assertEquals("", consent.javascriptSubject.value)

        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // The splash starts the first screen; on a fresh install that is onboarding, where the
        // banner appears.
        val first = waitFor("the first screen") { shadowOf(splash).nextStartedActivity }
        assertEquals(OnBoardingActivity::class.java.name, first.component?.className)
        Robolectric.buildActivity(OnBoardingActivity::class.java, first).setup()
        idle()
        val banner = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button accepts everything; the published consent then reports analytics as
        // true.
        banner.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(consent.javascriptSubject.value!!.contains("\"analytics\": true"))
        assertFalse(consent.isBannerRequired())
        // The next start reads the stored choice.
        val nextStart = ConsentManager("localhost", "local-consent-domain", "EN")
        nextStart.initialize(RuntimeEnvironment.getApplication())
        assertFalse(nextStart.isBannerRequired())
        assertEquals(consent.javascriptSubject.value, nextStart.javascriptSubject.value)
    }

    @Test
    fun `the survey shows after two sessions, an install and a first login three days old, and only once`() {
        val sessions = koin.get<SessionDataSource>()
        // Invoking the use case records a session; two sessions alone do not make the survey due.
        repeat(2) { koin.get<AddNewSessionUseCase>()() }
        assertFalse(koin.get<SurveyController>().shouldShowSurvey())

        sessions.setAppInstallTimestamp(daysAgo(4))
        // Both the install time and the first-login time are needed; setting them 4 days back puts
        // them past the three days in the test's name.
        sessions.setFirstLoginTimestamp(daysAgo(4))
        val survey = koin.get<SurveyController>()
        assertTrue(survey.shouldShowSurvey())
        // Also makes the review layer due, so the test can show that the survey wins when both are
        // due at once.
        reviewsDue(4)
        val main = home()
        idle()
        // Showing the survey once clears it from being due.
        assertFalse(survey.shouldShowSurvey())
        // the survey took the place of the review layer in this session
        assertNull(main.supportFragmentManager.findFragmentByTag("ReviewsFragment"))
        // A controller looked up again from Koin also reports that the survey is not due.
        assertFalse(koin.get<SurveyController>().shouldShowSurvey())
    }
}
