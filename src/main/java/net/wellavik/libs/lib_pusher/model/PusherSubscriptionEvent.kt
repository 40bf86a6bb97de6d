package net.wellavik.libs.lib_pusher.model

/**
 * An event received on a subscribed channel: a lead change, a chat message, or any other event
 * passed on as its JSON.
 */
sealed class PusherSubscriptionEvent
