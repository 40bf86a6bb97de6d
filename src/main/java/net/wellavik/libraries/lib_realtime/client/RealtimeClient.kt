package net.wellavik.libraries.lib_realtime.client

import io.reactivex.Observable

/**
 * Passes realtime messages (JSON text) from the socket to whoever observes them.
 */
interface RealtimeClient {
    fun dispatchJson(json: String)

    fun observeData(): Observable<String>
}
