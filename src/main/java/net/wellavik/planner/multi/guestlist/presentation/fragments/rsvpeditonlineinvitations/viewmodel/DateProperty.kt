/*
 * Mutable property reference bound to one SendInvitationInput: get reads its nullable Long date
 * and set writes it, so callers can edit that field through a property reference.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput

class DateProperty(input: SendInvitationInput) : MutablePropertyReference0Impl(
    input, SendInvitationInput::class.java, "date", "getDate()Ljava/lang/Long;", 0
) {
    override fun get(): Any? = (receiver as SendInvitationInput).date

    /**
     * The value must be a Long or null; any other type throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as SendInvitationInput).date = value as Long?
    }
}
