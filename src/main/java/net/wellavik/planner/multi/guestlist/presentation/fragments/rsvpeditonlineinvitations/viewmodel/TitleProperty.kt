/*
 * Mutable property reference bound to one SendInvitationInput, reading its nullable title through
 * get and writing it through set.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0Impl
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput

class TitleProperty(input: SendInvitationInput) : MutablePropertyReference0Impl(
    input, SendInvitationInput::class.java, "title", "getTitle()Ljava/lang/String;", 0
) {
    override fun get(): Any? = (receiver as SendInvitationInput).title

    /**
     * Only a String or null is accepted; other types throw ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as SendInvitationInput).title = value as String?
    }
}
