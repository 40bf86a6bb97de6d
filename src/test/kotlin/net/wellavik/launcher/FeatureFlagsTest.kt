/*
 * Checks how FeatureFlagStore decides each flag from three sources: a value stored in the default
 * shared preferences, a remote value activated on the shared FirebaseRemoteConfig instance, and
 * the defaults read when neither is set. Remote values are set as system properties named
 * firebase.remoteconfig.<key>, then picked up by fetch(0) and activate(), and cleared again after
 * each test. The third test reads the same remote values through ExperimentEncoder, which turns
 * the manager's flags into a Base64 JSON header.
 */
package net.wellavik.launcher

import android.content.SharedPreferences
import android.util.Base64
import androidx.preference.PreferenceManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import net.wellavik.framework.network.ExperimentEncoder
import net.wellavik.launcher.commons.domain.managers.DefaultRemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.InMemoryUserDataStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.WebCookieStore
import net.wellavik.launcher.commons.utils.ExperimentCookieValuesProvider
import net.wellavik.launcher.commons.utils.FeatureFlagStore
import net.wellavik.launcher.environment.classes.SharedPreferencesStore
import net.wellavik.launcher.environment.interfaces.EnvironmentStrings
import net.wellavik.launcher.environment.providers.DefaultUrlProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeatureFlagsTest {

    /**
     * The store and the tests write to this same preferences object, so a value committed here is
     * the one the store reads.
     */
    private val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    /**
     * getInstance() hands back one shared instance for the whole run, which is why
     * clearRemoteConfig must undo every value a test activates.
     */
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    private val remoteConfigManager = DefaultRemoteConfigManager()
    private val flags = FeatureFlagStore(
        preferences,
        remoteConfigManager,
        ExperimentCookieValuesProvider(
            WebCookieStore(android.webkit.CookieManager.getInstance(), InMemoryUserDataStore()),
            DefaultUrlProvider(SharedPreferencesStore(preferences), object : EnvironmentStrings {
                override fun getString(id: Int) = ""
            }, 0)
        )
    )

    @After
    fun clearRemoteConfig() {
        // The properties are removed before the fetch below, so that fetch sees no remote keys;
        // the empty defaults and the activation then leave the next test nothing from this one.
        System.getProperties().stringPropertyNames()
            .filter { it.startsWith("firebase.remoteconfig.") }
            .forEach { System.clearProperty(it) }
        remoteConfig.setDefaultsAsync(emptyMap())
        remoteConfig.fetch(0)
        remoteConfig.activate()
    }

    /**
     * Sets each key as a system property first and only then fetches with a zero cache age and
     * activates, so the values reach the flags as soon as this returns.
     */
    private fun activateRemote(vararg values: Pair<String, String>) {
        values.forEach { (key, value) -> System.setProperty("firebase.remoteconfig.$key", value) }
        remoteConfig.fetch(0)
        remoteConfig.activate()
    }

    @Test
    fun `a fetched remote value decides the flag unless a stored preference overrides it`() {
        // commit() writes synchronously, so the override is in place before the remote values are
        // activated and read.
        preferences.edit().putBoolean(flags.guestlistKey, true).commit()

        activateRemote("native_checklist_enabled" to "true", "native_guestlist_enabled" to "false")

        assertTrue(flags.nativeChecklistEnabled)
        // The stored true wins over the remote "false" for the guest list, while the checklist has
        // no stored value and follows the remote "true".
        assertTrue(flags.nativeGuestlistEnabled)
    }

    @Test
    fun `before any fetch the flags read the defaults built from the build switches`() {
        // No property is set in this test, so the values asserted below are the ones the store
        // falls back on.
        remoteConfigManager.fetchRemoteConfig(remoteConfig, flags, false)

        // native inbox conversation defaults to the debug switch, which is on
        assertTrue(flags.nativeInboxEnabled)
        assertFalse(flags.nativeChecklistEnabled)
        // neither United Kingdom nor Canada: three characters
        assertEquals(3, flags.remoteConfigInt)
        assertEquals(
            listOf("coupleAndLocation", "weddingDate", "budgetAndGuest", "emailAndPassword"),
            flags.remoteConfigList
        )
    }

    @Test
    fun `the experiments header lists each remote flag as 1 or 0`() {
        activateRemote("native_checklist_enabled" to "true", "paper_enabled" to "false")

        val header = ExperimentEncoder.encodeExperiments(remoteConfigManager)

        // The header decodes to JSON whose "exp" array holds one single-key object per flag, such
        // as {"native_checklist_enabled":"1"}.
        val json = Gson().fromJson(String(Base64.decode(header, Base64.NO_WRAP)), JsonObject::class.java)
        val experiments = json.getAsJsonArray("exp").map { it.asJsonObject }
        assertEquals(11, experiments.size)
        // Flattens the array into a map from each flag's key to its text value, so a key that is
        // absent shows up as null in the assertions.
        val values = experiments.associate { it.keySet().single() to it.entrySet().single().value.asString }
        assertEquals("1", values["native_checklist_enabled"])
        assertEquals("0", values["paper_enabled"])
        // This key has no property in this test, yet the header still lists it, as "0".
        assertEquals("0", values["native_inbox_conversation_enabled"])
    }
}
