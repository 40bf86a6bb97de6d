/*
 * Mutable property reference bound to one SendInvitationInput, where get returns its includeRsvp
 * flag and set replaces it, exposing that field for reading and writing through a property
 * reference.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput

class IncludeRsvpProperty(input: SendInvitationInput) : MutablePropertyReference0Impl(
    input, SendInvitationInput::class.java, "includeRsvp", "getIncludeRsvp()Z", 0
) {
    override fun get(): Any? = (receiver as SendInvitationInput).includeRsvp

    /**
     * The cast is to non-null Boolean, so passing null or a non-Boolean throws.
     */
    override fun set(value: Any?) {
        (receiver as SendInvitationInput).includeRsvp = value as Boolean
    }
}
