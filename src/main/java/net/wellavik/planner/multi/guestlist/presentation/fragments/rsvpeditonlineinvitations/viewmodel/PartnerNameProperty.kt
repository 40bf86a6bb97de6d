/*
 * Mutable property reference bound to one SendInvitationInput: get returns its nullable
 * partnerName and set overwrites it, letting callers edit that field by reference.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput

class PartnerNameProperty(input: SendInvitationInput) : MutablePropertyReference0Impl(
    input, SendInvitationInput::class.java, "partnerName", "getPartnerName()Ljava/lang/String;", 0
) {
    override fun get(): Any? = (receiver as SendInvitationInput).partnerName

    /**
     * Only a String or null is accepted; other types throw ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as SendInvitationInput).partnerName = value as String?
    }
}
