package net.wellavik.libs.lib_pusher.model

/**
 * Any other event, as the JSON of the whole event (event, channel, data and user_id).
 */
class JsonPusherEvent(val json: String) : PusherSubscriptionEvent()
