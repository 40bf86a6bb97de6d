/*
 * Reports connectivity for the NetworkManager interface by reading the active network from
 * ConnectivityManager; the TelephonyManager is stored but never read.
 */
package net.wellavik.planner.android.managers.network

import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import net.wellavik.libraries.base.interfaces.NetworkManager

class ConnectivityChecker(
  private var connectivityManager: ConnectivityManager?,
  @Suppress("UNUSED_PARAMETER")
  private var telephonyManager: TelephonyManager?
) : NetworkManager {

  override fun isConnected(): Boolean {
    var connected = false

    // A null manager or no active network skips this block, so the result stays false; both flags
    // must be true to report a connection.
    connectivityManager?.activeNetworkInfo?.also {
      connected = it.isConnected and it.isAvailable
    }

    return connected
  }

}
