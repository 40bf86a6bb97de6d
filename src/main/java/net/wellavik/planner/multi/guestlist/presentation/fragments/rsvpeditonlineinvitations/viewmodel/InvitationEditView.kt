/*
 * Declares the operations an invitation-edit screen relies on: a LiveData of ViewState to observe,
 * listing and selecting templates, event and wedding data, the cover image, the RSVP flag and
 * closing or editing steps.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel

import androidx.lifecycle.LiveData
import java.io.File
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.EditAction
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

/**
 * Contract the edit-online-invitation screen exposes to its view model. It also carries the
 * connection-error callbacks inherited from ConnectionErrorViewModel.
 */
interface InvitationEditView : ConnectionErrorViewModel {

    /**
     * Observers receive each ViewState the implementation posts through this LiveData.
     */
    fun getState(): LiveData<ViewState>
    /**
     * Accepts null, so a caller can pass no template.
     */
    fun selectTemplate(template: InvitationInfo.InvitationTemplate?)
    fun showMessage(resId: Int)
    fun getTemplates(): List<InvitationInfo.InvitationTemplate>
    fun getEventId(): Int?
    fun refresh()
    fun getWeddingInfo(): WeddingInfo
    fun setCoverImage(file: File)
    fun isRsvpEnabled(): Boolean
    fun finish()
    /**
     * When a caller passes only the EditAction, rsvpEnable is true.
     */
    fun set(editAction: EditAction, rsvpEnable: Boolean = true)
    fun showEditor()
}
