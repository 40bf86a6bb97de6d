package net.wellavik.libs.lib_pusher.model

/**
 * What a realtime push carries: a body, a concierge button or plain JSON.
 */
sealed class PushPayload
