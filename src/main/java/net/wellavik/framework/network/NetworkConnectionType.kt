/*
 * A singleton that holds the connectivity and telephony managers injected through setManagers.
 * Until that call, availability is false and connectionType is an empty string. connectionType
 * first checks availability, then asks whether the active network uses Wi-Fi. It falls back to
 * mapping the telephony network type to a generation label. Any throwable raised while computing
 * it yields an empty string.
 */
package net.wellavik.framework.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import java.net.ConnectException
import java.net.UnknownHostException

/**
 * Network availability and connection-type detection ("wifi", "2g" to "5g", "unknown"),
 * based on the system services handed in through [setManagers].
 */
object NetworkConnectionType : WebRequestConfig {
    /**
     * Both stay null until setManagers. Every ConnectionTypeProvider reaches these same two fields
     * through delegation.
     */
    private var connectivityManager: ConnectivityManager? = null
    private var telephonyManager: TelephonyManager? = null

    @Suppress("MemberVisibilityCanBePrivate")
    enum class NetworkGeneration { NA, G2, G3, G4, G5 }

    /** Supplies the system services used by the connectivity checks. */
    fun setManagers(cm: ConnectivityManager?, tm: TelephonyManager?) {
        connectivityManager = cm
        telephonyManager = tm
    }

    /**
     * A null, or any throwable that is not one of these types or a subclass of them, gives false.
     */
    fun isNetworkError(err: Throwable?): Boolean =
        err is UnknownHostException || err is ConnectException

    fun isNetworkAvailable(): Boolean {
        // With no ConnectivityManager, this check reports the device as offline.
        val cm = connectivityManager ?: return false
        val activeNetworkInfo = cm.activeNetworkInfo
        // All three conditions must hold. activeNetworkInfo is null when there is no default
        // network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected && activeNetworkInfo.isAvailable
    }

    /**
     * The else branch only ever receives NA, which gives "unknown".
     */
    fun labelFor(generation: NetworkGeneration): String = when (generation) {
        NetworkGeneration.G2 -> "2g"
        NetworkGeneration.G3 -> "3g"
        NetworkGeneration.G4 -> "4g"
        NetworkGeneration.G5 -> "5g"
        else -> "unknown"
    }

    // Maps the telephony network type to its generation label
    fun connectionTypeFromTelephony(): String {
        // Without a TelephonyManager, the label is "unknown".
        val tm = telephonyManager ?: return labelFor(NetworkGeneration.NA)
        val generation = when (tm.networkType) {
            // For example, NETWORK_TYPE_LTE gives "4g". A type not listed, such as
            // NETWORK_TYPE_UNKNOWN, falls to NA and gives "unknown".
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_GSM -> NetworkGeneration.G2

            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetworkGeneration.G3

            // IWLAN is counted as 4G here, alongside LTE.
            TelephonyManager.NETWORK_TYPE_IWLAN,
            TelephonyManager.NETWORK_TYPE_LTE -> NetworkGeneration.G4

            TelephonyManager.NETWORK_TYPE_NR -> NetworkGeneration.G5
            else -> NetworkGeneration.NA
        }
        // Exceptions from reading networkType are not caught here. Through connectionType they end
        // as an empty string, but a direct call passes them on to the caller.
        return labelFor(generation)
    }

    override val connectionType: String
        get() = try {
            // When offline or without managers the result is an empty string, not "unknown".
            if (isNetworkAvailable()) {
                connectivityManager?.let { cm ->
                    val isWifiConnected = when {
                        // From Q on, Wi-Fi is read from the active network's capabilities. A null
                        // network or null capabilities becomes false through the elvis below.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                            cm.getNetworkCapabilities(cm.activeNetwork)
                                ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        }

                        else -> {
                            // Before Q, the deprecated NetworkInfo for TYPE_WIFI decides instead.
                            @Suppress("DEPRECATION")
                            cm.getNetworkInfo(
                                ConnectivityManager.TYPE_WIFI
                            )?.isConnected
                        }
                    } ?: false

                    // Wi-Fi wins over the cellular type. For example, a connected device on LTE
                    // without Wi-Fi gives "4g", and on Wi-Fi it gives "wifi".
                    if (isWifiConnected) "wifi" else connectionTypeFromTelephony()
                } ?: ""
            } else {
                ""
            }
        } catch (e: Throwable) {
            ""
        }
}
