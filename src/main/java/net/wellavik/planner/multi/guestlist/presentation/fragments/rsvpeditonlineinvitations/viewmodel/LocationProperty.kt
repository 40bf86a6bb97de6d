/*
 * Mutable property reference bound to one SendInvitationInput: get returns its nullable location
 * String and set stores a new one, so that field can be edited through the reference.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput

class LocationProperty(input: SendInvitationInput) : MutablePropertyReference0Impl(
    input, SendInvitationInput::class.java, "location", "getLocation()Ljava/lang/String;", 0
) {
    override fun get(): Any? = (receiver as SendInvitationInput).location

    /**
     * Only a String or null is accepted; other types throw ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as SendInvitationInput).location = value as String?
    }
}
