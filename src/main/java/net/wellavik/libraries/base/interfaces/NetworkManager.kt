package net.wellavik.libraries.base.interfaces

/**
 * Tells the data sources whether the device can reach the network.
 */
interface NetworkManager {
    fun isConnected(): Boolean
}
