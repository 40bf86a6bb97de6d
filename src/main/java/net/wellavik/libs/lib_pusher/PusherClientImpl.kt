/*
 * Wraps the Pusher client in one RxJava Observable per subscription. subscribe creates the shared
 * Pusher on first use and picks a private or public channel from the login flag at that moment. It
 * then binds a listener that drops Pusher's internal events and converts the rest, and connects.
 * Disposing the subscription unsubscribes its channel. reconnect and disconnect act on the same
 * shared instance and do nothing until it exists.
 */
package net.wellavik.libs.lib_pusher

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.pusher.client.Pusher
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.connection.ConnectionState
import io.reactivex.Observable
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.libs.lib_pusher.exception.PusherSubscriptionException
import net.wellavik.libs.lib_pusher.model.JsonPusherEvent
import net.wellavik.libs.lib_pusher.model.PushBody
import net.wellavik.libs.lib_pusher.model.PusherChatMessage
import net.wellavik.libs.lib_pusher.model.PusherSubscriptionEvent
import net.wellavik.libs.lib_pusher.model.PusherSubscriptionEventChat
import net.wellavik.libs.lib_pusher.model.PusherSubscriptionEventLead

/**
 * Pusher-backed client. A logged-in user listens on the signed (private, authorized) channel
 * "<signedPrefix><id>", anyone else on "<anonymousPrefix><id>". "lead" and "chat" events are read
 * into their models; every other event is passed on as JSON. The connection is made on the first
 * subscription.
 */
internal class PusherClientImpl(
    private val createPusher: () -> Pusher,
    private val signedPrefix: String,
    private val anonymousPrefix: String,
    private val userDataStore: UserDataStore,
) : PusherClient {

    private val gson = Gson()
    /**
     * Null until the first valid subscribe. It is kept afterwards, so all subscriptions, reconnect
     * and disconnect share one connection.
     */
    private var pusher: Pusher? = null

    override fun subscribe(channelId: String?): Observable<PusherSubscriptionEvent> =
        Observable.create { emitter ->
            if (channelId.isNullOrEmpty()) {
                // A null or empty channel id fails the Observable at once, before any Pusher
                // instance is created.
                emitter.onError(PusherSubscriptionException(channelId))
                return@create
            }
            val client = pusher ?: createPusher().also { pusher = it }
            // The login flag is read at each subscribe, so a login change affects only later
            // subscriptions.
            val signed = userDataStore.user.isLogged
            val channelName = (if (signed) signedPrefix else anonymousPrefix) + channelId
            val listener = object : PrivateChannelEventListener {
                override fun onEvent(event: PusherEvent) {
                    // Pusher's own events (subscription results, errors) are not the app's.
                    if (!event.eventName.startsWith("pusher")) emitter.onNext(toSubscriptionEvent(event))
                }

                override fun onSubscriptionSucceeded(channelName: String) {}

                // tryOnError is used because the emitter may already be disposed or terminated
                // when the authentication answer arrives.
                override fun onAuthenticationFailure(message: String?, e: Exception?) {
                    emitter.tryOnError(PusherSubscriptionException(channelId))
                }
            }
            try {
                // Private channels go through Pusher's authorization. bindGlobal sends every event
                // of the channel, whatever its name, to onEvent.
                val channel = if (signed) client.subscribePrivate(channelName, listener) else client.subscribe(channelName, listener)
                channel.bindGlobal(listener)
            } catch (e: IllegalArgumentException) {
                // Already subscribed to this channel, or a name Pusher does not accept.
                emitter.onError(PusherSubscriptionException(channelId))
                return@create
            }
            // Set only after binding has succeeded, so disposal unsubscribes only a channel that
            // was actually subscribed.
            emitter.setCancellable { client.unsubscribe(channelName) }
            client.connect()
        }

    override fun reconnect() {
        // Only a DISCONNECTED connection is restarted; a connection that is connecting or
        // connected is left alone.
        pusher?.takeIf { it.connection.state == ConnectionState.DISCONNECTED }?.connect()
    }

    override fun disconnect() {
        pusher?.disconnect()
    }

    /**
     * For example, a "lead" event with valid JSON becomes PusherSubscriptionEventLead. The same
     * event with malformed JSON or no data falls back to JsonPusherEvent, so a bad payload does
     * not end the stream.
     */
    private fun toSubscriptionEvent(event: PusherEvent): PusherSubscriptionEvent = try {
        when (event.eventName) {
            "lead" -> PusherSubscriptionEventLead(gson.fromJson(event.data, PushBody::class.java))
            "chat" -> PusherSubscriptionEventChat(gson.fromJson(event.data, PusherChatMessage::class.java))
            else -> JsonPusherEvent(event.toJson())
        }
    } catch (e: JsonParseException) {
        JsonPusherEvent(event.toJson())
    } catch (e: NullPointerException) {
        // An event without data.
        JsonPusherEvent(event.toJson())
    }
}
