/*
 * Manages location permission prompts and the device position for web screens, and persists the
 * last chosen city and geo-preferences id. Its state lives in three places: lastLocation in
 * memory, the permission date and update flag in default SharedPreferences, and the city and id in
 * PreferenceStore. URL and permission checks lead to openPermissionScreen, which is gated by a
 * shown-before rule and a time window. requestLocation and requestLocationUpdate set the update
 * flag, fetch a network fix and, when both coordinates are non-zero, store it and push it into a
 * WebFragment page through JavaScript.
 */
package net.wellavik.launcher.presentation.screens.webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import io.reactivex.functions.Consumer
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.presentation.core.ScreenHost
import net.wellavik.launcher.presentation.core.WebFragment
import net.wellavik.launcher.presentation.core.navigation.PermissionLauncher
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.providers.ProvidersSectionView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import ru.solodovnikov.rx2locationmanager.IgnoreErrorTransformer
import ru.solodovnikov.rx2locationmanager.LocationRequestBuilder
import ru.solodovnikov.rx2locationmanager.LocationTime

class WebViewLocationHelper(
    private val navigator: PermissionLauncher,
    private val vendorsTabHomeUrl: String,
    private val flagSystemManager: FeatureFlags,
    private val preferenceUtils: PreferenceStore
) {

    /**
     * Written only by the requestLocationUpdate subscriber after its non-zero check, and reset by
     * clearLastLocation.
     */
    private var lastLocation: Location? = null
    /**
     * Falls back to an empty string when the key is absent or the store returns null;
     * saveGeoPreferencesId never writes an empty value.
     */
    val geoPreferencesId: String
        get() = preferenceUtils.getStringWithDefault("PREFERENCE_KEY_GEO_PREFERENCES_ID", "") ?: ""

    fun clearLastLocation() {
        lastLocation = null
    }

    /**
     * Returns null with no fix, or when either coordinate is exactly 0.0. For example, latitude
     * 0.0 with longitude 12.5 yields null from both getters.
     */
    fun getLatitudeString(): String? {
        return lastLocation?.let { location ->
            if (location.latitude != 0.0 && location.longitude != 0.0) {
                location.latitude.toString()
            } else null
        }
    }

    fun getLongitudeString(): String? {
        return lastLocation?.let { location ->
            if (location.latitude != 0.0 && location.longitude != 0.0) {
                location.longitude.toString()
            } else null
        }
    }

    /**
     * Both values are epoch milliseconds. The -1 sentinel for "never shown" gives a huge
     * difference, so the result is true. Shown one day ago gives 86400000, which is not above
     * 259200000, so the result is false. Because of abs, a stored time far in the future also
     * passes.
     */
    fun shouldShowPermissionScreen(): Boolean =
            PreferenceManager.getDefaultSharedPreferences(MainApplication.context)?.let { prefs ->
                        // More than three days since the permission screen was last shown
                        abs(prefs.getLong("permissionActivityDateAppearance", -1) - Date().time) >
                                259200000L
                    }
                    ?: false

    /**
     * The flag is set at the start of requestLocationUpdate, before any fix arrives, and this
     * class never sets it back to false. So requestLocationIfNeeded fetches at most once even if
     * that fetch produced nothing.
     */
    fun hasUpdatedLocation(): Boolean =
            PreferenceManager.getDefaultSharedPreferences(MainApplication.context)?.getBoolean(
                    "hasDoneUpdateLocation", false)
                    ?: false

    /**
     * Only fine location is checked, so a coarse-only grant counts as not granted.
     */
    fun hasLocationPermission(): Boolean {
        val permission =
                ContextCompat.checkSelfPermission(
                        MainApplication.context,
                        Manifest.permission.ACCESS_FINE_LOCATION)
        return permission == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True if either the GPS or the network provider is on.
     */
    fun isLocationProviderEnabled(): Boolean {
        val lm =
                MainApplication.context.getSystemService(Context.LOCATION_SERVICE) as
                        LocationManager
        val statusGPS = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val statusNetwork = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return statusGPS || statusNetwork
    }

    fun hasValidLocation(): Boolean =
            lastLocation?.run { latitude != 0.0 && longitude != 0.0 } ?: false

    /**
     * Only tab index 1 qualifies. The check is a prefix match, so subpaths and query strings of
     * the vendors home URL also match.
     */
    fun isVendorsTabUrl(url: String, resultsTabIndex: Int): Boolean =
            resultsTabIndex == 1 && url.startsWith(vendorsTabHomeUrl)

    /**
     * -1 is the "never saved" sentinel that savePermissionDate overwrites. If the preferences are
     * null the result is true, so the screen counts as already shown.
     */
    fun wasPermissionScreenShown(): Boolean =
            PreferenceManager.getDefaultSharedPreferences(MainApplication.context)?.run {
                getLong("permissionActivityDateAppearance", -1) != -1L
            }
                    ?: true

    fun requestPermissionIfNeeded(context: Context) {
        if (!hasLocationPermission()) {
            // Passes -1 as the type, unlike handleUrl, which forwards the caller's type.
            openPermissionScreen(context, -1)
        }
    }

    fun requestLocationIfNeeded(view: ScreenHost) {
        if (hasLocationPermission() && !hasUpdatedLocation()) {
            requestLocationUpdate(view)
        }
    }

    /**
     * Opens when the screen was never shown, or when the saved date is outside the time window. No
     * date is saved here; the window only starts once savePermissionDate runs. An
     * IllegalStateException from the navigator is swallowed and nothing opens.
     */
    fun openPermissionScreen(context: Context, type: Int) {
        if (!wasPermissionScreenShown() || shouldShowPermissionScreen()) {
            try {
                navigator.openPermissionView(context, type)
            } catch (e: IllegalStateException) {
                // Ignored
            }
        }
    }

    /**
     * Does nothing unless this is the vendors tab at index 1 and fine location is not yet granted.
     */
    fun handleUrl(context: Context, urlString: String, type: Int, resultsTabIndex: Int) {
        if (isVendorsTabUrl(urlString, resultsTabIndex)) {
            if (!hasLocationPermission()) {
                openPermissionScreen(context, type)
            }
        }
    }

    fun savePermissionDate() {
        PreferenceManager.getDefaultSharedPreferences(MainApplication.context)?.apply {
            // commit() writes synchronously, so wasPermissionScreenShown sees the new date
            // immediately afterwards.
            edit()?.putLong("permissionActivityDateAppearance", Date().time)?.commit()
        }
    }

    fun markLocationUpdated() {
        PreferenceManager.getDefaultSharedPreferences(MainApplication.context)?.apply {
            edit()?.putBoolean("hasDoneUpdateLocation", true)?.commit()
        }
    }

    /**
     * Reads the five saved string fields. The method returns null only when all five are null, so
     * a partly saved city still comes back. home is read only while spotlightsCatalogEnabled is
     * on; otherwise it keeps the value Provider.City gives it.
     */
    fun getLastSelectedCity(): Provider.City? {
        val regionId: String? =
                preferenceUtils.getStringWithDefault(
                        "PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID", null)
        val townId: String? =
                preferenceUtils.getStringWithDefault(
                        "PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID", null)
        val geozoneId: String? =
                preferenceUtils.getStringWithDefault(
                        "PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID", null)
        val regionName: String? =
                preferenceUtils.getStringWithDefault(
                        "PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME", null)
        val townName: String? =
                preferenceUtils.getStringWithDefault(
                        "PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME", null)

        return Provider.City(
                townId = townId,
                townName = townName,
                regionId = regionId,
                regionName = regionName,
                geozoneId = geozoneId
            ).also {
                if (flagSystemManager.spotlightsCatalogEnabled) {
                    it.home = preferenceUtils
                        .getBoolean("PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME")
                }
            }
            .takeIf { city ->
                city.regionId != null ||
                    city.townId != null ||
                    city.geozoneId != null ||
                    city.regionName != null ||
                    city.townName != null
            }
    }

    /**
     * The flag is written before the request so repeated calls from requestLocationIfNeeded stop
     * at once. The chain tries a cached network fix with a 2-hour limit, then a live network
     * request with a 5-second limit, each with errors ignored. Location("network") is the default,
     * and its coordinates are 0.0, so it fails the non-zero check below. The returned Disposable
     * is not kept, which is why the CheckResult lint is suppressed.
     */
    @SuppressLint("CheckResult")
    fun requestLocationUpdate(screen: NavigationTarget) {
        markLocationUpdated()
        LocationRequestBuilder(MainApplication.context)
            .addLastLocation(
                LocationManager.NETWORK_PROVIDER,
                LocationTime(2, TimeUnit.HOURS),
                IgnoreErrorTransformer(null)
            )
            .addRequestLocation(
                LocationManager.NETWORK_PROVIDER,
                LocationTime(5, TimeUnit.SECONDS),
                IgnoreErrorTransformer(null)
            ).setDefaultLocation(Location("network"))
            .create()
            .subscribe(
                Consumer<Location> { location ->
                    try {
                        // Zero coordinates, including those of the default location, leave
                        // lastLocation and the page untouched.
                        if (location != null && location.latitude != 0.0 && location.longitude != 0.0) {
                            lastLocation = location
                            if (screen is WebFragment) {
                                // Hands the page an object shaped like a browser position, with
                                // coords and a timestamp. If mobile_common_geoLocation is missing
                                // or throws, the page's catch calls appRemoveGeolocationPermission
                                // on the androidAppUsersProxy bridge.
                                screen.webView?.executeJavascript(
                                    "try {"
                                        + "mobile_common_geoLocation("
                                        + "{ coords: "
                                        + "{latitude: ${location.latitude}, "
                                        + "longitude: ${location.longitude}}, "
                                        + "timestamp: Date.now() }) "
                                        + "} catch(err) {"
                                        + " androidAppUsersProxy.appRemoveGeolocationPermission();"
                                        + " }")
                            }
                            // This check is independent of the WebFragment one, so a screen of
                            // both types gets both actions.
                            if (screen is ProvidersSectionView) {
                                screen.hideFilters()
                            }
                        }
                    } catch (ex: Throwable) {
                        // Failures inside the handler are only printed; they do not reach the
                        // error consumer.
                        ex.printStackTrace()
                    }
                },
                Consumer<Throwable> { error -> error.printStackTrace() })
    }

    /**
     * Without permission this only shows the system dialog; this method does not start a location
     * update after the grant.
     */
    fun requestLocation(screen: ScreenHost) {
        if (hasLocationPermission()) requestLocationUpdate(screen)
        else requestLocationPermission(screen.hostActivity)
    }

    /**
     * Request code REQUEST_GEOLOCATION; with a null activity nothing is requested.
     */
    fun requestLocationPermission(activity: Activity?) {
        androidx.core.app.ActivityCompat.requestPermissions(
                activity ?: return,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                MainActivity.REQUEST_GEOLOCATION)
    }

    fun saveGeoPreferencesId(geoPreferencesId: String?) {
        // A null or empty id is ignored, so the previously saved id stays.
        if (!geoPreferencesId.isNullOrEmpty()) {
            preferenceUtils.putString("PREFERENCE_KEY_GEO_PREFERENCES_ID", geoPreferencesId)
        }
    }

    /**
     * A null city writes null to every string key and false to home; clearSelectedCity relies on
     * this to erase the selection.
     */
    fun saveCity(selectedCity: Provider.City?) {
        preferenceUtils.putString(
                "PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID", selectedCity?.regionId)
        preferenceUtils.putString("PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID", selectedCity?.townId)
        preferenceUtils.putString(
                "PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID", selectedCity?.geozoneId)
        preferenceUtils.putString(
                "PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME", selectedCity?.regionName)
        preferenceUtils.putString(
                "PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME", selectedCity?.townName)
        preferenceUtils.putBoolean(
            "PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME",
            selectedCity?.home ?: false
        )
    }

    fun clearSelectedCity() {
        saveCity(null)
    }
}
