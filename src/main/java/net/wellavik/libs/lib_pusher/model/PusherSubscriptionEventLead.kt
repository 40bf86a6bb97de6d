/*
 * Wraps a lead push body as an event for channel subscribers.
 */
package net.wellavik.libs.lib_pusher.model

class PusherSubscriptionEventLead(private val lead: PushBody) : PusherSubscriptionEvent() {
    fun lead() = lead
}
