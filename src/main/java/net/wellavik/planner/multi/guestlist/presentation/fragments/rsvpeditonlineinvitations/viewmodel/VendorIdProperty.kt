/*
 * Mutable property reference bound to one SendInvitationInput: get returns its nullable vendorId
 * and set overwrites it, so that field can be changed through the reference.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput

class VendorIdProperty(input: SendInvitationInput) : MutablePropertyReference0Impl(
    input, SendInvitationInput::class.java, "vendorId", "getVendorId()Ljava/lang/String;", 0
) {
    override fun get(): Any? = (receiver as SendInvitationInput).vendorId

    /**
     * Only a String or null is accepted; other types throw ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as SendInvitationInput).vendorId = value as String?
    }
}
