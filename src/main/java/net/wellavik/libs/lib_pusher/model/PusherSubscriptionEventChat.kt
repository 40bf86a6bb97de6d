/*
 * Wraps a pushed chat message as an event for channel subscribers.
 */
package net.wellavik.libs.lib_pusher.model

class PusherSubscriptionEventChat(private val message: PusherChatMessage) : PusherSubscriptionEvent() {
    fun message() = message
}
