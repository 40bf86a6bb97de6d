/*
 * refresh loads InvitationInfo into info and copies its event, cover and date into input. set,
 * selectEvent, selectTemplate and setCoverImage change input afterwards, while info keeps the
 * loaded invitation, events and templates. Every outcome goes to the single state LiveData as
 * Loading, Content with an EditorEvent, or Error. saveTemplate writes input as a new template or
 * over templateId, then puts the saved template into info's list. finish makes no call; it only
 * checks input and posts the result.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import java.io.File
import java.util.concurrent.TimeUnit
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateInput
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateUseCase
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.EditAction
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.EditorEvent
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationError
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo

/**
 * The online invitation being edited (input): loaded from the last one saved, changed field by field
 * (set), kept as a template, and handed to the preview once nothing it needs is missing. The edits
 * are what the editor's fields send: DescriptionEdit the couple's first name, MessageEdit the
 * partner's, CoverUrlEdit the message, FlagChange the wedding website card and ToggleEdit the RSVP
 * card; a user's edit (rsvpEnable) turns the template saving on.
 */
class InvitationEditViewModel(
    private val repository: GuestRepository,
    private val saveTemplate: SaveInvitationTemplateUseCase
) : ViewModel(), InvitationEditView, RxSubscriber by RxSubscriberImpl() {

    private val state = MutableLiveData<ViewState>()
    /**
     * Empty until refresh succeeds. getTemplates, getWeddingInfo, hasWebsite and showEditor read
     * it, so before a load they see the defaults of InvitationInfo().
     */
    private var info = InvitationInfo()
    /**
     * When null, the next saveTemplate creates a new template. Once a template is selected or
     * saved, its id makes the next save overwrite that template.
     */
    private var templateId: Int? = null
    /**
     * Public and mutable. Every edit writes here, and finish passes this same object in
     * InvitationSent.
     */
    val input = SendInvitationInput()

    override fun getState(): LiveData<ViewState> = state

    /**
     * Retrying repeats only the invitation load; a failed template save or cover upload is not
     * retried.
     */
    override fun onRetry() = refresh()

    override fun refresh() {
        state.value = ViewState.Loading
        repository.getInvitationInfo(InvitationInfo::class)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        // A reload overwrites the event, cover and date chosen so far. Title,
                        // names, location and message are not taken from the loaded invitation, so
                        // input keeps what set last wrote for them.
                        info = result.value
                        input.eventId = info.invitation.eventId
                        input.coverUrl = info.invitation.coverUrl
                        input.date = info.invitation.weddingInfo.date
                        state.value = ViewState.Content(EditorEvent.InvitationLoaded(info))
                    }
                    is Failure -> state.value = ViewState.Error(
                        result.error as? ErrorResponse.NoInternet ?: InvitationError.CurrentInvitationFetchFailed(result.error)
                    )
                }
            }
            .addTo(disposables)
    }

    /**
     * rsvpEnable only decides whether Toggled(true) is posted after the field is written. It does
     * not touch includeRsvp, which changes only through ToggleEdit.
     */
    override fun set(editAction: EditAction, rsvpEnable: Boolean) {
        // Dates arrive in milliseconds and are stored in whole seconds, truncated: 1700000000999
        // becomes 1700000000.
        when (editAction) {
            is EditAction.TitleEdit -> input.title = editAction.value
            is EditAction.DescriptionEdit -> input.userName = editAction.value
            is EditAction.MessageEdit -> input.partnerName = editAction.value
            is EditAction.CoverUrlEdit -> input.message = editAction.value
            is EditAction.VendorEdit -> {
                // One vendor pick writes both the location and the vendor id, so the two change
                // together.
                input.location = editAction.vendorName
                input.vendorId = editAction.secondName
            }
            is EditAction.DateEdit -> input.date = TimeUnit.MILLISECONDS.toSeconds(editAction.timestamp)
            is EditAction.FlagChange -> input.includeWeddingWebsite = editAction.flag
            is EditAction.ToggleEdit -> input.includeRsvp = editAction.enabled
        }
        if (rsvpEnable) state.value = ViewState.Content(EditorEvent.Toggled(true))
    }

    fun selectEvent(eventId: Int) {
        // An id that is not among the loaded events is ignored; input keeps its event and no state
        // is posted.
        val event = info.eventList.firstOrNull { it.id == eventId } ?: return
        input.eventId = event.id
        state.value = ViewState.Content(EditorEvent.EventSelected(event))
    }

    /** A template fills the editor with its invitation; none goes back to the last one saved. */
    override fun selectTemplate(template: InvitationInfo.InvitationTemplate?) {
        // Passing null resets templateId, so the next save creates a new template instead of
        // overwriting one.
        templateId = template?.id
        // info itself is not replaced; the template's invitation is shown through a copy. Title,
        // names and message in input stay as they were, and showEditor later shows the loaded
        // invitation again.
        val shown = template?.let { info.copy(invitation = it.invitation) } ?: info
        input.eventId = shown.invitation.eventId
        input.coverUrl = shown.invitation.coverUrl
        state.value = ViewState.Content(EditorEvent.InvitationLoaded(shown))
    }

    /** Saves the invitation as it is over the selected template, or as a new one. */
    fun saveTemplate() {
        // Idle replaces any earlier event before the save starts, and no Loading is shown while it
        // runs. A failure is posted as CreateInvitationFailed, whether it was a create or an
        // overwrite.
        state.value = ViewState.Content(EditorEvent.Idle)
        val template = SaveInvitationTemplateInput(
            input.title, input.message, input.coverUrl, input.userName, input.partnerName,
            input.eventId, input.date, input.location, input.vendorId
        )
        val id = templateId
        (if (id == null) saveTemplate.execute(template, InvitationInfo.InvitationTemplate::class)
        else saveTemplate.execute(id, template, InvitationInfo.InvitationTemplate::class))
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                state.value = when (result) {
                    is Success -> {
                        // After a create, the new id is kept, so saving again overwrites this
                        // template instead of adding another.
                        templateId = result.value.id
                        // Any template with the saved id is removed before the saved one is
                        // appended, so each id appears once. For example, ids [1, 2, 3] after
                        // saving 2 become [1, 3, 2], and a new template 4 gives [1, 2, 3, 4].
                        info = info.copy(templateList = info.templateList.filter { it.id != result.value.id } + result.value)
                        ViewState.Content(EditorEvent.TemplateSelected(result.value.name))
                    }
                    is Failure -> ViewState.Error(InvitationError.CreateInvitationFailed(result.error))
                }
            }
            .addTo(disposables)
    }

    /** The editor shows its own messages; nothing to do here. */
    override fun showMessage(resId: Int) = Unit

    override fun getTemplates() = info.templateList

    override fun getEventId() = input.eventId

    override fun getWeddingInfo(): WeddingInfo = info.invitation.weddingInfo

    /**
     * A website counts as ready when couplePath is set. finish checks this only when the website
     * card is included.
     */
    fun hasWebsite() = getWeddingInfo().website.couplePath != null

    /** The new cover is uploaded and the invitation points at it. */
    override fun setCoverImage(file: File) {
        // No Loading is posted during the upload. On success the returned value becomes the cover
        // and Toggled(true) is posted; on failure UpdateInvitationFailed is posted.
        repository.uploadInvitationCover(file)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        input.coverUrl = result.value
                        state.value = ViewState.Content(EditorEvent.Toggled(true))
                    }
                    is Failure -> state.value = ViewState.Error(InvitationError.UpdateInvitationFailed(result.error))
                }
            }
            .addTo(disposables)
    }

    override fun isRsvpEnabled() = input.includeRsvp

    /**
     * The invitation goes to the preview when it has a title, both names, an event, a date, a
     * location and a message, checked in that order; otherwise the first missing one is the error.
     */
    override fun finish() {
        // A missing event is reported as TemplateEmpty and a blank message as VendorEmpty. The
        // website check runs after all field checks. For example, with every field filled,
        // includeWeddingWebsite true and no couplePath, the result is JoinWebsiteNotReady.
        val missing = when {
            input.title.isNullOrBlank() -> InvitationError.TitleEmpty()
            input.userName.isNullOrBlank() -> InvitationError.DescriptionEmpty()
            input.partnerName.isNullOrBlank() -> InvitationError.PartnerEmpty()
            input.eventId == null -> InvitationError.TemplateEmpty()
            input.date == null -> InvitationError.DateEmpty()
            input.location.isNullOrBlank() -> InvitationError.LocationEmpty()
            input.message.isNullOrBlank() -> InvitationError.VendorEmpty()
            input.includeWeddingWebsite && !hasWebsite() -> InvitationError.JoinWebsiteNotReady()
            else -> null
        }
        // The preview receives input together with the website from the loaded wedding info.
        state.value = missing?.let { ViewState.Error(it) } ?: ViewState.Content(EditorEvent.InvitationSent(input, getWeddingInfo().website))
    }

    override fun showEditor() {
        // Shows info as last loaded or saved, not the invitation of a selected template.
        state.value = ViewState.Content(EditorEvent.InvitationLoaded(info))
    }

    override fun onCleared() = disposables.dispose()
}
