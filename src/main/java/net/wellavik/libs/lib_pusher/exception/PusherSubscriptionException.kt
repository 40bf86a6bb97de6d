package net.wellavik.libs.lib_pusher.exception

/**
 * A subscription failed. The message is the channel id that was asked for, so the caller can
 * subscribe to it again.
 */
class PusherSubscriptionException(channelId: String?) : Exception(channelId)
