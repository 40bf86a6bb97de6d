package net.wellavik.libs.lib_pusher

import io.reactivex.Observable
import net.wellavik.libs.lib_pusher.model.PusherSubscriptionEvent

/**
 * The app's realtime channel. subscribe delivers the events of the user's channel until the
 * subscription is disposed; a failed subscription ends with PusherSubscriptionException.
 */
interface PusherClient {
    fun subscribe(channelId: String?): Observable<PusherSubscriptionEvent>

    /**
     * Connects again after a disconnect; nothing happens before the first subscription.
     */
    fun reconnect()

    fun disconnect()
}
