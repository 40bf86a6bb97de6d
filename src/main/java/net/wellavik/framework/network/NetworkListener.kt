package net.wellavik.framework.network

/**
 * Told when the device gets its network connection back.
 */
interface NetworkListener {
    fun onNetworkReconnected()
}
