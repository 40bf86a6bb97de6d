/*
 * Interface whose default members all delegate to the NetworkConnectionType singleton, so every
 * implementer shares its managers and results.
 */
package net.wellavik.framework.network

import android.net.ConnectivityManager
import android.telephony.TelephonyManager

interface ConnectionTypeProvider : WebRequestConfig {
    override val connectionType: String
        get() = NetworkConnectionType.connectionType

    fun isNetworkError(err: Throwable?): Boolean = NetworkConnectionType.isNetworkError(err)

    fun isNetworkAvailable(): Boolean = NetworkConnectionType.isNetworkAvailable()

    /**
     * Sets the managers on the shared singleton, which affects every implementer.
     */
    fun setManagers(cm: ConnectivityManager?, tm: TelephonyManager?) {
        NetworkConnectionType.setManagers(cm, tm)
    }
}
