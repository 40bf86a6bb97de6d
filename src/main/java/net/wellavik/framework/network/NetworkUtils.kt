package net.wellavik.framework.network

/**
 * The connection-type helpers under their older name.
 */
typealias NetworkUtils = ConnectionTypeProvider
