/*
 * Closed set of editor outcomes: loading, template and event selection, sending, caching and
 * toggling. Every case except Idle carries its payload. They are plain classes, so events compare
 * by identity even when their payloads match.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model

import java.io.File
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite

sealed class EditorEvent {
    /**
     * A single shared instance with no payload; internal limits direct use to this module even
     * though the sealed class is public.
     */
    internal object Idle : EditorEvent()

    class InvitationLoaded(val invitationInfo: InvitationInfo) : EditorEvent()
    class TemplateSelected(val templateName: String) : EditorEvent()
    class EventSelected(val event: InvitationInfo.Event) : EditorEvent()
    class InvitationSent(val input: SendInvitationInput, val weddingWebsite: WeddingWebsite) :
        EditorEvent()

    class CacheSaved(val cacheFile: File) : EditorEvent()
    class Toggled(val enabled: Boolean) : EditorEvent()
}
