/*
 * Mutable property reference bound to one SendInvitationInput: get returns its nullable userName
 * and set replaces it, exposing that field for editing by reference.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput

class UserNameProperty(input: SendInvitationInput) : MutablePropertyReference0Impl(
    input, SendInvitationInput::class.java, "userName", "getUserName()Ljava/lang/String;", 0
) {
    override fun get(): Any? = (receiver as SendInvitationInput).userName

    /**
     * Only a String or null is accepted; other types throw ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as SendInvitationInput).userName = value as String?
    }
}
