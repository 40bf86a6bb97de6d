package net.wellavik.launcher.utils

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import java.lang.reflect.Proxy
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.launcher.views.activities.PermissionActivity
import net.wellavik.libraries.lib_events.implementations.EventsImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A6: the result of the location request on the permission screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionResultHandlerTest {

    private val events = EventsImpl()

    // The navigation is not consulted for the permission screen's own result.
    private val navigation = Proxy.newProxyInstance(
        PlannerDeepNavigation::class.java.classLoader, arrayOf(PlannerDeepNavigation::class.java)
    ) { _, _, _ -> null } as PlannerDeepNavigation

    private val handler = PermissionResultHandlerImpl(navigation, events)

    @Test
    fun grantedLocationClosesThePermissionScreenAndDismisses() {
        val screen = Robolectric.buildActivity(PermissionActivity::class.java).get()

        val alwaysDenied = handler.onLocationPermissionResult(screen, intArrayOf(PackageManager.PERMISSION_GRANTED))

        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(alwaysDenied)
        assertTrue(screen.isFinishing)
        assertEquals(true, events.dismissed.value?.content)
    }

    @Test
    fun deniedWithoutRationaleCountsAsAlwaysDeniedAndDoesNotDismiss() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false)

        val alwaysDenied = handler.onLocationPermissionResult(activity, intArrayOf(PackageManager.PERMISSION_DENIED))

        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(alwaysDenied)
        assertNull(events.dismissed.value)
    }

    @Test
    fun deniedWhileARationaleCanStillBeShownIsNotAlwaysDenied() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)

        assertFalse(handler.onLocationPermissionResult(activity, intArrayOf(PackageManager.PERMISSION_DENIED)))
    }
}
