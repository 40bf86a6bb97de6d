package net.wellavik.core.domain.guest.domain.repositories

import io.reactivex.Single
import java.io.File
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationTemplateInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteWebsiteInfoInput
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/**
 * The guest list of the signed-in account. Answers are converted to the [KClass] asked for (fields
 * matched by name); a missing connection fails with ErrorResponse.NoInternet, anything else with
 * ErrorResponse.Unexpected carrying the data error. Several ids go out joined by commas.
 */
interface GuestRepository {
    fun <T : Any> getHome(type: KClass<T>): Single<Result<T, ErrorResponse>>
    fun <T : Any> getPendingGuests(type: KClass<T>): Single<Result<T, ErrorResponse>>
    fun confirmGuests(ids: List<Int>): Single<Result<Unit, ErrorResponse>>
    fun ignoreGuests(ids: List<Int>): Single<Result<Unit, ErrorResponse>>
    fun addGuestsToGroup(groupId: Int, ids: List<Int>): Single<Result<Unit, ErrorResponse>>

    fun <T : Any> getGuestForm(guestId: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>>
    fun <T : Any> saveGuest(guestId: Int?, input: RemoteGuestInfoInput, type: KClass<T>): Single<Result<T, ErrorResponse>>
    fun deleteGuests(ids: List<Int>): Single<Result<Unit, ErrorResponse>>
    fun unlinkGuests(parentGuestId: Int, ids: List<Int>): Single<Result<Unit, ErrorResponse>>
    fun importGuests(guests: String): Single<Result<Unit, ErrorResponse>>

    fun updateGuestStatus(eventId: Int, guestIds: List<Int>, status: Int): Single<Result<Unit, ErrorResponse>>
    fun removeGuestsFromEvent(eventId: Int, guestIds: List<Int>): Single<Result<Unit, ErrorResponse>>
    fun <T : Any> getEventGuestsNotAdded(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
    fun addGuestsToEvent(eventId: Int, guestIds: List<Int>): Single<Result<Unit, ErrorResponse>>

    fun <T : Any> getEventDetail(eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
    fun <T : Any> getEventAnalytics(eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
    /** The form of an event, or of a new one when eventId is null. */
    fun <T : Any> getEventForm(eventId: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>>
    /** Creates the event when eventId is null; answers the event's id. */
    fun saveEvent(eventId: Int?, title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Int, ErrorResponse>>
    fun deleteEvent(eventId: Int): Single<Result<Unit, ErrorResponse>>

    fun <T : Any> getMenus(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
    fun <T : Any> createMenu(eventId: Int, title: String, type: KClass<T>): Single<Result<T, ErrorResponse>>
    fun deleteMenu(eventId: Int, menuId: Int): Single<Result<Unit, ErrorResponse>>
    fun <T : Any> getLists(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
    fun <T : Any> createList(eventId: Int, title: String, type: KClass<T>): Single<Result<T, ErrorResponse>>
    fun deleteList(eventId: Int, listId: Int): Single<Result<Unit, ErrorResponse>>

    /** The guests RSVPs can be asked of: every guest, or the event's when eventId is given. */
    fun <T : Any> getRsvpGuests(eventId: Int?, type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
    fun updateRsvpGuestEmail(guestId: Int, email: String): Single<Result<Unit, ErrorResponse>>
    /** Whether the couple's email address is confirmed, which sending to the guests needs. */
    fun getEmailConfirmation(): Single<Result<Boolean, ErrorResponse>>
    fun <T : Any> getRequestForm(type: KClass<T>): Single<Result<T, ErrorResponse>>
    fun sendInvitationMessage(input: RemoteInvitationMessageInput): Single<Result<Unit, ErrorResponse>>
    fun <T : Any> createWeddingWebsite(input: RemoteWebsiteInfoInput, type: KClass<T>): Single<Result<T, ErrorResponse>>
    fun <T : Any> getInvitationInfo(type: KClass<T>): Single<Result<T, ErrorResponse>>
    /** Creates the template when templateId is null. */
    fun <T : Any> saveInvitationTemplate(templateId: Int?, input: RemoteInvitationTemplateInput, type: KClass<T>): Single<Result<T, ErrorResponse>>
    /** Uploads a JPEG cover; answers its address. */
    fun uploadInvitationCover(file: File): Single<Result<String, ErrorResponse>>
    fun sendInvitations(input: RemoteInvitationInfoInput): Single<Result<Unit, ErrorResponse>>
}
