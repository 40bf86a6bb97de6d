/*
 * Declares the Retrofit HTTP contract for guest management: guests, groups, events with their
 * menus, lists and tables, RSVP invitations and the wedding website. Every method returns an
 * RxJava Single wrapping a Retrofit Response, so a non-2xx status arrives as a value to inspect
 * rather than as an error, and nothing is sent until the Single is subscribed. Reads and most
 * creates carry a PojoResponse payload, while many writes return Void and report only through the
 * status code. Bulk operations pass ids as one string form field, so callers build that string.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest

import com.google.gson.JsonElement

import io.reactivex.Single

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteMenuItemEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteRequestFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common.RemoteUrlEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventAnalyticsEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventDetailEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventGuestsNotAddedEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteNewGuestFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemotePendingGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home.RemoteGuestHomeEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationTemplateInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteWebsiteInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationTemplateEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteWeddingWebsiteEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list.RemoteListEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableResponseEntity
import net.wellavik.libraries.base.classes.PojoResponse

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so they resolve against the base URL of the Retrofit instance that
 * creates this interface.
 */
interface GuestListApi {
    @GET("guestlist/home")
    fun getGuestHome(): Single<Response<PojoResponse<RemoteGuestHomeEntity>>>

    /**
     * The term goes in the query string and Retrofit URL-encodes it, so spaces or symbols need no
     * escaping by the caller.
     */
    @GET("guestlist/guest/search")
    fun searchGuests(
        @Query("term") term: String
    ): Single<retrofit2.Response<PojoResponse<List<RemoteGuestEntity>>>>

    /**
     * Passing null drops the guestId parameter, so one path serves requests with or without a
     * guest, e.g. getGuestForm(7) requests guest/form?guestId=7 while getGuestForm(null) requests
     * guest/form.
     */
    @GET("guestlist/guest/form")
    fun getGuestForm(
        @Query("guestId") guestId: Int?
    ): Single<retrofit2.Response<PojoResponse<RemoteNewGuestFormEntity>>>

    @GET("guestlist/rsvp/guest/list")
    fun getAllRsvpGuests(): Single<retrofit2.Response<PojoResponse<List<RemoteGuestEntity>>>>

    /**
     * Same path as getAllRsvpGuests; the two differ only in whether eventId is sent, e.g. event 3
     * gives rsvp/guest/list?eventId=3.
     */
    @GET("guestlist/rsvp/guest/list")
    fun getRsvpGuestListByEvent(
        @Query("eventId") eventId: Int
    ): Single<retrofit2.Response<PojoResponse<List<RemoteGuestEntity>>>>

    @POST("guestlist/guest")
    fun createGuest(
        @Body input: RemoteGuestInfoInput
    ): Single<retrofit2.Response<PojoResponse<RemoteGuestInfoEntity>>>

    /**
     * Shares the JSON input type with createGuest; the target id goes in the path and both return
     * the guest info.
     */
    @PUT("guestlist/guest/{id}")
    fun updateGuest(
        @Path("id") id: Int,
        @Body input: RemoteGuestInfoInput
    ): Single<retrofit2.Response<PojoResponse<RemoteGuestInfoEntity>>>

    /**
     * Form-encoded, so the email travels as an email field in the body; this targets the RSVP
     * guest route, not guestlist/guest.
     */
    @PUT("guestlist/rsvp/guest/{id}")
    @FormUrlEncoded
    fun updateRsvpGuestEmail(
        @Path("id") id: Int,
        @Field("email") email: String
    ): Single<retrofit2.Response<Void>>

    /**
     * Confirm and ignore take the same ids string to different paths; neither returns content, so
     * a 2xx status is the only success signal.
     */
    @PUT("guestlist/guest/confirm")
    @FormUrlEncoded
    fun confirmGuests(
        @Field("ids") ids: String
    ): Single<retrofit2.Response<Void>>

    @PUT("guestlist/guest/ignore")
    @FormUrlEncoded
    fun ignoreGuests(
        @Field("ids") ids: String
    ): Single<retrofit2.Response<Void>>

    /**
     * The event in the path scopes the change; status is sent as a plain integer and guestIds as
     * one string.
     */
    @PUT("guestlist/event/{eventId}/status")
    @FormUrlEncoded
    fun updateGuestStatus(
        @Path("eventId") eventId: Int,
        @Field("guestIds") guestIds: String,
        @Field("status") status: Int
    ): Single<retrofit2.Response<Void>>

    // DELETE with a form body needs the generic HTTP annotation
    @HTTP(method = "DELETE", path = "guestlist/guest", hasBody = true)
    @FormUrlEncoded
    fun deleteGuests(
        @Field("ids") ids: String
    ): Single<retrofit2.Response<Void>>

    /**
     * The parent guest goes in the path and the guests to detach in the form field.
     */
    @PUT("guestlist/guest/{parentGuestId}/unlink")
    @FormUrlEncoded
    fun unlinkGuests(
        @Path("parentGuestId") parentGuestId: Int,
        @Field("guestsToUnlink") guestsToUnlink: String
    ): Single<retrofit2.Response<Void>>

    /**
     * Groups follow one pattern: POST on group creates, PUT on group/{id} renames and DELETE
     * removes; only create and rename return the group.
     */
    @DELETE("guestlist/group/{id}")
    fun deleteGroup(
        @Path("id") id: Int
    ): Single<retrofit2.Response<Void>>

    @PUT("guestlist/group/{id}")
    @FormUrlEncoded
    fun updateGroup(
        @Path("id") id: Int,
        @Field("name") name: String
    ): Single<retrofit2.Response<PojoResponse<RemoteGroupEntity>>>

    @POST("guestlist/group")
    @FormUrlEncoded
    fun createGroup(
        @Field("name") name: String
    ): Single<retrofit2.Response<PojoResponse<RemoteGroupEntity>>>

    /**
     * The group id is in the path while the guests to add travel as one ids string.
     */
    @PUT("guestlist/group/{idGroup}/guests")
    @FormUrlEncoded
    fun addGuestsToGroup(
        @Path("idGroup") idGroup: Int,
        @Field("ids") ids: String
    ): Single<retrofit2.Response<Void>>

    @GET("guestlist/pendingGuests")
    fun getPendingGuests(): Single<retrofit2.Response<PojoResponse<RemotePendingGuestEntity>>>

    /**
     * Menus belong to an event, so the id here is an event id, not a menu id.
     */
    @GET("guestlist/event/{id}/menus")
    fun getMenus(
        @Path("id") id: Int
    ): Single<retrofit2.Response<PojoResponse<List<RemoteMenuItemEntity>>>>

    /**
     * The Kotlin parameter is named id but binds to {eventId}; Retrofit matches by the annotation
     * value, so changing that string, not the parameter name, breaks the URL.
     */
    @PUT("guestlist/event/{eventId}/menu/{menuId}/guests")
    @FormUrlEncoded
    fun addGuestsToMenu(
        @Path("eventId") id: Int,
        @Path("menuId") menuId: Int,
        @Field("ids") ids: String
    ): Single<retrofit2.Response<Void>>

    /**
     * GET, PUT and DELETE on event/{id} read, edit and remove one event.
     */
    @GET("guestlist/event/{id}")
    fun getEventDetail(
        @Path("id") id: Int
    ): Single<retrofit2.Response<PojoResponse<RemoteEventDetailEntity>>>

    @GET("guestlist/event/{id}/analytics")
    fun getEventAnalytics(
        @Path("id") id: Int
    ): Single<retrofit2.Response<PojoResponse<RemoteEventAnalyticsEntity>>>

    /**
     * With an id the form comes back typed as RemoteEventFormEntity.
     */
    @GET("guestlist/event/{id}/form")
    fun getEventForm(
        @Path("id") id: Int
    ): Single<retrofit2.Response<PojoResponse<RemoteEventFormEntity>>>

    /**
     * The new-event form has no id segment and is kept as a raw Gson JsonElement, so callers walk
     * the tree themselves.
     */
    @GET("guestlist/event/form")
    fun getNewEventForm(): Single<retrofit2.Response<PojoResponse<JsonElement>>>

    /**
     * trackMeals and seatingChart are sent as integer form values, not booleans; the reply payload
     * is a bare Int.
     */
    @POST("guestlist/event")
    @FormUrlEncoded
    fun createEvent(
        @Field("title") title: String,
        @Field("trackMeals") trackMeals: Int,
        @Field("seatingChart") seatingChart: Int
    ): Single<retrofit2.Response<PojoResponse<Int>>>

    /**
     * Takes the same three non-null fields as createEvent, so callers must supply every field even
     * when changing one.
     */
    @PUT("guestlist/event/{id}")
    @FormUrlEncoded
    fun updateEvent(
        @Path("id") id: Int,
        @Field("title") title: String,
        @Field("trackMeals") trackMeals: Int,
        @Field("seatingChart") seatingChart: Int
    ): Single<retrofit2.Response<Void>>

    @DELETE("guestlist/event/{id}")
    fun deleteEvent(
        @Path("id") id: Int
    ): Single<retrofit2.Response<Void>>

    /**
     * Menu items are nested under an event: POST creates, PUT renames and DELETE removes, each
     * needing the event id in the path.
     */
    @POST("guestlist/event/{idEvent}/menu")
    @FormUrlEncoded
    fun createMenuItem(
        @Path("idEvent") idEvent: Int,
        @Field("title") title: String
    ): Single<retrofit2.Response<PojoResponse<RemoteMenuItemEntity>>>

    @PUT("guestlist/event/{idEvent}/menu/{idMenu}")
    @FormUrlEncoded
    fun updateMenuItem(
        @Path("idEvent") idEvent: Int,
        @Path("idMenu") idMenu: Int,
        @Field("title") title: String
    ): Single<retrofit2.Response<PojoResponse<RemoteMenuItemEntity>>>

    @DELETE("guestlist/event/{idEvent}/menu/{idMenu}")
    fun deleteMenuItem(
        @Path("idEvent") idEvent: Int,
        @Path("idMenu") idMenu: Int
    ): Single<retrofit2.Response<Void>>

    /**
     * Removal uses PUT on a remove sub-path rather than DELETE, so the ids can travel as a form
     * body.
     */
    @PUT("guestlist/event/{eventId}/remove")
    @FormUrlEncoded
    fun removeGuestsFromEvent(
        @Path("eventId") id: Int,
        @Field("guestIds") guestIds: String
    ): Single<retrofit2.Response<Void>>

    /**
     * Lists follow the same event-nested pattern as menu items, and update and create return the
     * list.
     */
    @PUT("guestlist/event/{idEvent}/list/{idList}")
    @FormUrlEncoded
    fun updateList(
        @Path("idEvent") idEvent: Int,
        @Path("idList") idList: Int,
        @Field("title") title: String
    ): Single<retrofit2.Response<PojoResponse<RemoteListEntity>>>

    @DELETE("guestlist/event/{idEvent}/list/{idList}")
    fun deleteList(
        @Path("idEvent") idEvent: Int,
        @Path("idList") idList: Int
    ): Single<retrofit2.Response<Void>>

    @POST("guestlist/event/{idEvent}/list")
    @FormUrlEncoded
    fun createList(
        @Path("idEvent") idEvent: Int,
        @Field("title") title: String
    ): Single<retrofit2.Response<PojoResponse<RemoteListEntity>>>

    /**
     * Parameter idEvent binds to {eventId} and listId to {listId}; the ids string sets which
     * guests belong to the list.
     */
    @PUT("guestlist/event/{eventId}/list/{listId}/guests")
    @FormUrlEncoded
    fun updateListGuests(
        @Path("eventId") idEvent: Int,
        @Path("listId") listId: Int,
        @Field("ids") ids: String
    ): Single<retrofit2.Response<Void>>

    @PUT("guestlist/event/{id}/guests")
    @FormUrlEncoded
    fun addGuestsToEvent(
        @Path("id") id: Int,
        @Field("ids") ids: String
    ): Single<retrofit2.Response<Void>>

    /**
     * Same path as addGuestsToEvent; this GET reads the guests-not-added entity while the PUT adds
     * guests.
     */
    @GET("guestlist/event/{id}/guests")
    fun getEventGuestsNotAdded(
        @Path("id") id: Int
    ): Single<retrofit2.Response<PojoResponse<RemoteEventGuestsNotAddedEntity>>>

    @GET("guestlist/event/{id}/lists")
    fun getEventLists(
        @Path("id") id: Int
    ): Single<retrofit2.Response<PojoResponse<List<RemoteListEntity>>>>

    /**
     * The payload is a single Boolean.
     */
    @GET("guestlist/rsvp/emailConfirmation")
    fun getEmailConfirmation(): Single<retrofit2.Response<PojoResponse<Boolean>>>

    /**
     * The whole import travels as one string field named guests, so its encoding is decided by the
     * caller.
     */
    @POST("guestlist/import")
    @FormUrlEncoded
    fun importGuests(
        @Field("guests") guests: String
    ): Single<retrofit2.Response<Void>>

    @GET("guestlist/rsvp/invitations/info")
    fun getInvitationInfo(): Single<retrofit2.Response<PojoResponse<RemoteInvitationInfoEntity>>>

    /**
     * Create and update share the template input type; update adds the template id to the path.
     */
    @POST("guestlist/rsvp/invitations/templates")
    fun createInvitationTemplate(
        @Body body: RemoteInvitationTemplateInput
    ): Single<Response<PojoResponse<RemoteInvitationTemplateEntity>>>

    @PUT("guestlist/rsvp/invitations/templates/{templateId}")
    fun updateInvitationTemplate(
        @Path("templateId") templateId: Int,
        @Body body: RemoteInvitationTemplateInput
    ): Single<retrofit2.Response<PojoResponse<RemoteInvitationTemplateEntity>>>

    @Multipart
    @POST("guestlist/rsvp/invitations/cover")
    fun uploadInvitationCover(
        @Part file: MultipartBody.Part
    ): Single<retrofit2.Response<PojoResponse<RemoteUrlEntity>>>

    @GET("guestlist/rsvp/request/form")
    fun getRequestForm(): Single<retrofit2.Response<PojoResponse<RemoteRequestFormEntity>>>

    /**
     * Sending and messaging return Void, so the status code alone reports the outcome.
     */
    @POST("guestlist/rsvp/invitations/send")
    fun sendInvitations(
        @Body body: RemoteInvitationInfoInput
    ): Single<Response<Void>>

    @POST("guestlist/rsvp/invitations/message")
    fun sendInvitationMessage(
        @Body body: RemoteInvitationMessageInput
    ): Single<Response<Void>>

    @POST("guestlist/rsvp/weddingWebsite")
    fun createWeddingWebsite(
        @Body body: RemoteWebsiteInfoInput
    ): Single<Response<PojoResponse<RemoteWeddingWebsiteEntity>>>

    /**
     * Annotation order does not matter to Retrofit; a null customType is left out of the form
     * body, e.g. size=8 with customType=null sends only type, name and size.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{idEvent}/table/{idTable}")
    fun updateTable(
        @Path("idEvent") idEvent: Int,
        @Path("idTable") idTable: Int,
        @Field("type") type: String,
        @Field("name") name: String,
        @Field("size") size: Int,
        @Field("customType") customType: Int?
    ): Single<Response<PojoResponse<RemoteTableEntity>>>

    @DELETE("guestlist/event/{idEvent}/table/{idTable}")
    fun deleteTable(
        @Path("idEvent") idEvent: Int,
        @Path("idTable") idTable: Int
    ): Single<Response<Void>>

    /**
     * Parameter names match the path keys here, unlike addGuestsToMenu.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/table/{tableId}/guests")
    fun addGuestsToTable(
        @Path("eventId") eventId: Int,
        @Path("tableId") tableId: Int,
        @Field("ids") ids: String
    ): Single<retrofit2.Response<Void>>

    @GET("guestlist/event/{idEvent}/tables")
    fun getTables(
        @Path("idEvent") idEvent: Int
    ): Single<retrofit2.Response<PojoResponse<List<RemoteTableEntity>>>>

    /**
     * A single table returns RemoteTableResponseEntity, a different type from the list items of
     * getTables.
     */
    @GET("guestlist/event/{idEvent}/table/{idTable}")
    fun getTable(
        @Path("idEvent") idEvent: Int,
        @Path("idTable") idTable: Int
    ): Single<Response<PojoResponse<RemoteTableResponseEntity>>>

    /**
     * Mirrors updateTable without the table id, and the same null rule applies to customType.
     */
    @FormUrlEncoded
    @POST("guestlist/event/{idEvent}/table")
    fun createTable(
        @Path("idEvent") idEvent: Int,
        @Field("type") type: String,
        @Field("name") name: String,
        @Field("size") size: Int,
        @Field("customType") customType: Int?
    ): Single<Response<PojoResponse<RemoteTableEntity>>>
}
