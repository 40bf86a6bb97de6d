/*
 * Runs the city-search dialog end to end against a MockWebServer. Koin supplies a real repository
 * aimed at the server and a view model on trampoline schedulers. The dialog is shown in a
 * Robolectric FragmentActivity, and text set in its search field goes out as an HTTP query. The
 * tests check the request, the listed rows, the empty state and what picking a row reports. Koin
 * is stopped and the server shut down after each test.
 */
package net.wellavik.planner.features.city_search

import net.wellavik.launcher.MainScreenHost.laidOutRows
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.schedulers.Schedulers
import mx.com.wellavik.launcher.R
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.planner.features.city_search.data.CitySearchRepository
import net.wellavik.planner.features.city_search.data.CitySearchRepositoryImpl
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.features.city_search.viewmodel.CitySearchViewModel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CitySearchDialogTest {

    /** Answers like the locations API: the cities of the country whose name contains the query. */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                // A missing query counts as empty, and an empty query matches every city.
                val query = url.queryParameter("query").orEmpty()
                val cities = listOf(
                    """{"id":"28079","desc":"Madrid","region":"28","regionDesc":"Comunidad de Madrid"}""" to "Madrid",
                    """{"id":"08019","desc":"Barcelona","region":"08","regionDesc":"Cataluña"}""" to "Barcelona",
                ).filter { url.queryParameter("countryId") == "ES" && it.second.contains(query, ignoreCase = true) }
                // The matching cities are wrapped in a "response" array; when nothing matches, the
                // array is empty.
                return MockResponse().setBody("""{"response":[${cities.joinToString(",") { it.first }}]}""")
            }
        }
    }

    @Before
    fun setUp() {
        startKoin {
            modules(module {
                // The base URL is the server's root, so request paths start at the API path
                // itself.
                single<CitySearchRepository> { CitySearchRepositoryImpl(HttpClient(), server.url("/").toString()) }
                // Trampoline schedulers run the view model's work on the calling thread, so idling
                // the main looper is enough to see its results.
                viewModel { CitySearchViewModel(get(), Schedulers.trampoline(), Schedulers.trampoline()) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    private fun open(onCityClick: (City) -> Unit, onDismiss: () -> Unit = {}): View {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup, so the dialog's views are inflated with the app theme.
        controller.get().setTheme(R.style.AppTheme)
        val host = controller.setup().get()
        val dialog = CitySearchDialog.launch("ES", onCityClick, onDismiss)
        dialog.show(host.supportFragmentManager, "citySearch")
        // Runs the pending fragment transaction, so the dialog's view exists when it is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.requireView()
    }

    private fun View.type(text: String) {
        // Setting the text starts the search; idling lets the request and its result reach the
        // list.
        findViewById<EditText>(CitySearchIds.searchInputId).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aQueryListsTheMatchingCitiesAndPickingOneReportsItAndCloses() {
        val picked = mutableListOf<City>()
        var dismissed = false
        val view = open({ picked += it }, { dismissed = true })

        view.type("mad")

        // takeRequest blocks until the server has received a request, so this also waits for the
        // search to go out.
        val request = server.takeRequest()
        // The query is sent as typed, together with the country id passed to launch.
        assertEquals("/locations/cities?countryId=ES&query=mad", request.path)
        val list = view.findViewById<RecyclerView>(CitySearchIds.resultsListId)
        val rows = list.laidOutRows()
        // Only the one matching city is in the adapter.
        assertEquals(1, list.adapter!!.itemCount)
        val row = rows[0]
        assertEquals("Madrid", row.findViewById<TextView>(CitySearchIds.cityNameId).text.toString())

        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The picked City carries the id and region from the server's answer.
        assertEquals(listOf("28079"), picked.map { it.id })
        assertEquals("Comunidad de Madrid", picked.single().regionDesc)
        // Picking a city also closes the dialog, which calls onDismiss.
        assertTrue(dismissed)
    }

    @Test
    fun aQueryWithoutMatchesSaysSo() {
        val view = open({})

        view.type("zzz")

        // With no match, the empty view shows, the list hides, and the message names the query.
        assertEquals(View.VISIBLE, view.findViewById<View>(CitySearchIds.emptyViewId).visibility)
        assertEquals(View.GONE, view.findViewById<View>(CitySearchIds.resultsListId).visibility)
        assertTrue(view.findViewById<TextView>(CitySearchIds.messageTextId).text.contains("zzz"))
    }
}
