package net.wellavik.host

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Part of the device stand-in: the device has Google Play services, so the app's availability
 * check answers SUCCESS (Robolectric has no Play services app). Used with
 * instrumentedPackages = ["com.google.android.gms.common"].
 */
@Implements(GoogleApiAvailability::class)
class PlayServicesOnDevice {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}
