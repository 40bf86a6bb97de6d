/*
 * Builds the main screen's tab routes with GetMainTabsUseCase under several flag combinations and
 * checks each route's class, type, position and resources. The FeatureFlags handed to the use case
 * is a reflection proxy in which a boolean getter is on only when its method name was passed to
 * flags(), so each test names exactly the switches it needs. The URL provider reads the app's
 * default preferences and resources, so the routes' addresses come from the same setup the app
 * uses.
 */
package net.wellavik.launcher

import androidx.preference.PreferenceManager
import java.lang.reflect.Proxy
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.data.entities.maintab.EmptyTabRoute
import net.wellavik.launcher.data.entities.maintab.RedirectTabRoute
import net.wellavik.launcher.data.entities.maintab.TrackedTabRoute
import net.wellavik.launcher.data.entities.maintab.TypedTabRoute
import net.wellavik.launcher.domain.usecases.GetMainTabsUseCase
import net.wellavik.launcher.environment.classes.SharedPreferencesStore
import net.wellavik.launcher.environment.interfaces.EnvironmentStrings
import net.wellavik.launcher.environment.providers.DefaultUrlProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GetMainTabsUseCaseTest {

    /**
     * The Robolectric application supplies the resources for the string ids and the preferences
     * that the URL provider reads.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Flags whose boolean getters answer from [on]; every other boolean is off. */
    private fun flags(vararg on: String): FeatureFlags =
        Proxy.newProxyInstance(FeatureFlags::class.java.classLoader, arrayOf(FeatureFlags::class.java)) { _, method, _ ->
            if (method.returnType == Boolean::class.javaPrimitiveType) method.name in on else null
        } as FeatureFlags

    /**
     * Each call makes a fresh use case, so the basic and combined builds in the first test share
     * no state through it.
     */
    private fun useCase(flags: FeatureFlags) = GetMainTabsUseCase(
        app,
        DefaultUrlProvider(
            SharedPreferencesStore(PreferenceManager.getDefaultSharedPreferences(app)),
            object : EnvironmentStrings {
                override fun getString(id: Int) = app.getString(id)
            },
            R.string.custom_scheme
        ),
        flags
    )

    @Test
    fun `with no country layout the combined catalog flag only types the vendors tab`() {
        // Built with every boolean off, as the baseline that the combined build is compared with.
        val basic = useCase(flags()).buildTabs()
        val combined = useCase(flags("getCombinedFlag"))

        val tabs = combined.buildTabs()

        assertEquals(5, tabs.size)
        assertTrue(basic[1] !is TypedTabRoute)
        // Only index 1 changes kind with the combined flag; the more tab at index 4 stays an
        // EmptyTabRoute whose sortOrder holds the menu title's string id.
        assertEquals(TypedTabRoute.TabType.VENDORS, (tabs[1] as TypedTabRoute).type)
        assertTrue(tabs[4] is EmptyTabRoute)
        assertEquals(R.string.page_title_menu, tabs[4].sortOrder)
        assertFalse(combined.hasPlannerTab)
        // The object at index 1 is cast to both TypedTabRoute and RedirectTabRoute, so this typed
        // tab also carries a home address.
        assertEquals("https://www.mainsite.example/vendors/", (tabs[1] as RedirectTabRoute).homeUri.toString())
    }

    @Test
    fun `the United Kingdom gets the planner tab, with the pages after it shifted down`() {
        val useCase = useCase(flags("isUnitedKingdom", "getNativeHscEnabled", "getSpotlightsCatalogEnabled"))

        val tabs = useCase.buildTabs()

        assertTrue(useCase.hasPlannerTab)
        assertTrue(tabs[2] is TrackedTabRoute)
        assertEquals(TypedTabRoute.TabType.HOME, (tabs[0] as TypedTabRoute).type)
        assertEquals(TypedTabRoute.TabType.VENDORS, (tabs[1] as TypedTabRoute).type)
        // Four of the five routes are RedirectTabRoutes, with slots 0 to 3 in order, while code
        // runs 0 to 4 over every tab, including the tracked one at index 2.
        assertEquals(listOf(0, 1, 2, 3), tabs.filterIsInstance<RedirectTabRoute>().map { it.slot })
        assertEquals(listOf(0, 1, 2, 3, 4), tabs.map { it.code })
        assertTrue(tabs.none { it is EmptyTabRoute })
    }

    @Test
    fun `Argentina gets the legacy tabs, with the dresses icon on the fourth tab`() {
        val useCase = useCase(flags("isArgentina", "getCombinedFlag"))

        val tabs = useCase.buildTabs()

        assertFalse(useCase.hasPlannerTab)
        // Argentina's layout has no typed tab even with the combined flag on, unlike the default
        // layout in the first test.
        assertTrue(tabs.none { it is TypedTabRoute })
        assertEquals(R.drawable.prism_ic_tab_dresses, tabs[3].iconRes)
        assertTrue(tabs[3].matches(android.net.Uri.parse("https://www.mainsite.example/community/forum")))
    }
}
