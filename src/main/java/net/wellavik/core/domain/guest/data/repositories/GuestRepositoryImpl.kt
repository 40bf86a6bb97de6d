/*
 * Implements GuestRepository on top of RemoteGuestDataSource, keeping no state. Each method picks
 * one GuestListApi call and runs it with fetch, when the answer carries data, or send, when it has
 * no body. into and intoList convert the data to the caller's class with convert, and done drops
 * the Boolean for Unit. toResponse maps CustomError to ErrorResponse: NoInternet is kept apart and
 * every other error becomes Unexpected. Id lists go out as one comma-joined string, and each
 * returned Single makes its call only when subscribed.
 */
package net.wellavik.core.domain.guest.data.repositories

import io.reactivex.Single
import java.io.File
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.data.datasources.remoteguest.RemoteGuestDataSource
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationTemplateInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteWebsiteInfoInput
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class GuestRepositoryImpl(private val dataSource: RemoteGuestDataSource) : GuestRepository, JsonConverter {

    override fun <T : Any> getHome(type: KClass<T>) = dataSource.fetch { getGuestHome() }.into(type)

    override fun <T : Any> getPendingGuests(type: KClass<T>) = dataSource.fetch { getPendingGuests() }.into(type)

    /**
     * ids [3, 7, 12] go out as "3,7,12"; an empty list sends an empty string.
     */
    override fun confirmGuests(ids: List<Int>) = dataSource.send { confirmGuests(ids.joined()) }.done()

    override fun ignoreGuests(ids: List<Int>) = dataSource.send { ignoreGuests(ids.joined()) }.done()

    override fun addGuestsToGroup(groupId: Int, ids: List<Int>) = dataSource.send { addGuestsToGroup(groupId, ids.joined()) }.done()

    override fun <T : Any> getGuestForm(guestId: Int?, type: KClass<T>) = dataSource.fetch { getGuestForm(guestId) }.into(type)

    /**
     * A null guestId creates the guest; otherwise the same input updates that guest.
     */
    override fun <T : Any> saveGuest(guestId: Int?, input: RemoteGuestInfoInput, type: KClass<T>) =
        dataSource.fetch { if (guestId == null) createGuest(input) else updateGuest(guestId, input) }.into(type)

    override fun deleteGuests(ids: List<Int>) = dataSource.send { deleteGuests(ids.joined()) }.done()

    override fun unlinkGuests(parentGuestId: Int, ids: List<Int>) =
        dataSource.send { unlinkGuests(parentGuestId, ids.joined()) }.done()

    /**
     * The guests string is sent as given, with no joining or conversion.
     */
    override fun importGuests(guests: String) = dataSource.send { importGuests(guests) }.done()

    override fun updateGuestStatus(eventId: Int, guestIds: List<Int>, status: Int) =
        dataSource.send { updateGuestStatus(eventId, guestIds.joined(), status) }.done()

    override fun removeGuestsFromEvent(eventId: Int, guestIds: List<Int>) =
        dataSource.send { removeGuestsFromEvent(eventId, guestIds.joined()) }.done()

    override fun <T : Any> getEventGuestsNotAdded(eventId: Int, type: KClass<T>) =
        dataSource.fetch { getEventGuestsNotAdded(eventId) }.map { result -> result.map { it.guests } }.intoList(type)

    override fun addGuestsToEvent(eventId: Int, guestIds: List<Int>) =
        dataSource.send { addGuestsToEvent(eventId, guestIds.joined()) }.done()

    override fun <T : Any> getEventDetail(eventId: Int, type: KClass<T>) = dataSource.fetch { getEventDetail(eventId) }.into(type)

    override fun <T : Any> getEventAnalytics(eventId: Int, type: KClass<T>) =
        dataSource.fetch { getEventAnalytics(eventId) }.into(type)

    override fun <T : Any> getEventForm(eventId: Int?, type: KClass<T>) =
        if (eventId == null) dataSource.fetch { getNewEventForm() }.into(type)
        else dataSource.fetch { getEventForm(eventId) }.into(type)

    /**
     * The API takes the two switches as 1 or 0.
     */
    override fun saveEvent(eventId: Int?, title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Int, ErrorResponse>> {
        val meals = if (trackMeals) 1 else 0
        val seating = if (seatingChart) 1 else 0
        return if (eventId == null) {
            // Creating reads the new id from the response field, so an answer without it fails as
            // Unexpected, since toResponse turns NotFound into Unexpected.
            dataSource.fetch { createEvent(title, meals, seating) }.map { it.toResponse() }
        } else {
            // Updating gets no body back, so a success answers with the eventId passed in. Either
            // branch therefore yields the event's id.
            dataSource.send { updateEvent(eventId, title, meals, seating) }.map { result -> result.map { eventId }.toResponse() }
        }
    }

    override fun deleteEvent(eventId: Int) = dataSource.send { deleteEvent(eventId) }.done()

    /**
     * Each menu in the answer is converted on its own by intoList.
     */
    override fun <T : Any> getMenus(eventId: Int, type: KClass<T>) = dataSource.fetch { getMenus(eventId) }.intoList(type)

    override fun <T : Any> createMenu(eventId: Int, title: String, type: KClass<T>) =
        dataSource.fetch { createMenuItem(eventId, title) }.into(type)

    override fun deleteMenu(eventId: Int, menuId: Int) = dataSource.send { deleteMenuItem(eventId, menuId) }.done()

    override fun <T : Any> getLists(eventId: Int, type: KClass<T>) = dataSource.fetch { getEventLists(eventId) }.intoList(type)

    override fun <T : Any> createList(eventId: Int, title: String, type: KClass<T>) =
        dataSource.fetch { createList(eventId, title) }.into(type)

    override fun deleteList(eventId: Int, listId: Int) = dataSource.send { deleteList(eventId, listId) }.done()

    /**
     * A null eventId asks for every guest; otherwise only that event's guests are requested.
     */
    override fun <T : Any> getRsvpGuests(eventId: Int?, type: KClass<T>) =
        dataSource.fetch { if (eventId == null) getAllRsvpGuests() else getRsvpGuestListByEvent(eventId) }.intoList(type)

    override fun updateRsvpGuestEmail(guestId: Int, email: String) = dataSource.send { updateRsvpGuestEmail(guestId, email) }.done()

    /**
     * The Boolean needs no conversion; a missing response field ends as Unexpected.
     */
    override fun getEmailConfirmation(): Single<Result<Boolean, ErrorResponse>> =
        dataSource.fetch { getEmailConfirmation() }.map { it.toResponse() }

    override fun <T : Any> getRequestForm(type: KClass<T>) = dataSource.fetch { getRequestForm() }.into(type)

    override fun sendInvitationMessage(input: RemoteInvitationMessageInput) = dataSource.send { sendInvitationMessage(input) }.done()

    override fun <T : Any> createWeddingWebsite(input: RemoteWebsiteInfoInput, type: KClass<T>) =
        dataSource.fetch { createWeddingWebsite(input) }.into(type)

    override fun <T : Any> getInvitationInfo(type: KClass<T>) = dataSource.fetch { getInvitationInfo() }.into(type)

    override fun <T : Any> saveInvitationTemplate(templateId: Int?, input: RemoteInvitationTemplateInput, type: KClass<T>) =
        dataSource.fetch { if (templateId == null) createInvitationTemplate(input) else updateInvitationTemplate(templateId, input) }.into(type)

    override fun uploadInvitationCover(file: File): Single<Result<String, ErrorResponse>> {
        // The part is named "file", carries the file's own name and is always labelled image/jpeg.
        // The file's bytes are read when the request body is written, not here.
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/jpeg".toMediaType()))
        // Only the url of the upload answer is kept.
        return dataSource.fetch { uploadInvitationCover(part) }.map { result -> result.toResponse { it.url } }
    }

    override fun sendInvitations(input: RemoteInvitationInfoInput) = dataSource.send { sendInvitations(input) }.done()

    /**
     * For example, listOf(4, 9) becomes "4,9".
     */
    private fun List<Int>.joined() = joinToString(",")

    /**
     * Only the Success value is transformed; a Failure is returned with its CustomError unchanged.
     */
    private fun <R, T> Result<R, CustomError>.map(transform: (R) -> T): Result<T, CustomError> = when (this) {
        is Success -> Success(transform(value))
        is Failure -> this
    }

    /**
     * A failed conversion is an Unexpected error too.
     */
    private fun <R, T> Result<R, CustomError>.toResponse(transform: (R) -> T): Result<T, ErrorResponse> = when (this) {
        is Success -> try {
            Success(transform(value))
        } catch (e: RuntimeException) {
            // Only a RuntimeException is caught here; any other Throwable thrown by transform
            // fails the Single itself.
            Failure(ErrorResponse.Unexpected(e))
        }
        is Failure -> Failure(if (error is NoInternet) ErrorResponse.NoInternet(error) else ErrorResponse.Unexpected(error))
    }

    /**
     * Identity form, for results already of the wanted type such as Boolean or Int. Failures map
     * as in the other overload: NoInternet is kept, and any other CustomError, NotFound included,
     * becomes Unexpected.
     */
    private fun <R> Result<R, CustomError>.toResponse(): Result<R, ErrorResponse> = toResponse { it }

    /**
     * convert runs inside map, once per emission; if it throws, the result is Failure(Unexpected)
     * and not an error of the Single.
     */
    private fun <R : Any, T : Any> Single<Result<R, CustomError>>.into(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        map { result -> result.toResponse { it.convert(type) } }

    /**
     * Elements are converted one by one, so a single element that fails makes the whole list
     * Unexpected. An empty list stays empty.
     */
    private fun <R : Any, T : Any> Single<Result<List<R>, CustomError>>.intoList(type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        map { result -> result.toResponse { list -> list.map { it.convert(type) } } }

    /**
     * The Boolean from send is dropped, so a success becomes Success(Unit).
     */
    private fun Single<Result<Boolean, CustomError>>.done(): Single<Result<Unit, ErrorResponse>> =
        map { result -> result.toResponse { } }
}
