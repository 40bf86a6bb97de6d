/*
 * Holds one realtime event's user, channel, event name and payload, and can be built from an
 * untyped map.
 */
package net.wellavik.libraries.lib_realtime.client

import androidx.annotation.Keep

@Keep
class RealtimeEvent(
        val userId: String,
        val channelName: String,
        val eventName: String,
        val data: String
) {
    /**
     * A missing key or a non-String value becomes an empty string; for example, a numeric "data"
     * entry yields "".
     */
    constructor(event: Map<String, Any?>) : this(
            (event["user_id"] as? String).orEmpty(),
            (event["channel"] as? String).orEmpty(),
            (event["event"] as? String).orEmpty(),
            (event["data"] as? String).orEmpty()
    )
}
