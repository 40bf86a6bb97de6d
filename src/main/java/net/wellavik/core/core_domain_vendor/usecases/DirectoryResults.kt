/*
 * Turns the vendors API's envelope into whatever model class a screen asks for. A success payload
 * is serialised back to JSON, merged with its tracking and then read as the model. Failures become
 * ErrorResponse.
 */
package net.wellavik.core.core_domain_vendor.usecases

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter

/**
 * The directory's answers as the screens read them: the vendors API's payload (an object, or a
 * list under listKey) with its tracking info under trackingKey, read as the screen's model; a
 * failed request as an ErrorResponse.
 */
internal object DirectoryResults : JsonConverter {

    private val gson = Gson()

    /**
     * Maps each emitted Result; listKey only matters for a payload that is not a JSON object.
     */
    fun <E, T : Any> Single<Result<RemotePojoTrackingResponse<E>, CustomError>>.toModel(
        type: KClass<T>,
        listKey: String = "items",
        trackingKey: String = "trackingInfo"
    ): Single<Result<T, ErrorResponse>> = map { result ->
        when (result) {
            is Success -> Success(model(result.value, type, listKey, trackingKey))
            is Failure -> Failure(result.error.toErrorResponse())
        }
    }

    private fun <E, T : Any> model(body: RemotePojoTrackingResponse<E>, type: KClass<T>, listKey: String, trackingKey: String): T {
        // A null response serialises to JsonNull, which is not an object and so lands under
        // listKey.
        val payload: JsonElement = gson.toJsonTree(body.response)
        // A list [a, b] becomes {"items": [a, b]}; an object payload is used as it is, keeping its
        // own keys.
        val json = if (payload.isJsonObject) payload.asJsonObject else JsonObject().apply { add(listKey, payload) }
        // Added after the payload, so a payload key with the same name as trackingKey is replaced;
        // with no tracking the key is absent.
        body.tracking?.let { json.add(trackingKey, it) }
        // The throw inside map reaches subscribers as the Single's error, not as a Failure.
        return json.jsonTo(type) ?: throw IllegalStateException("Empty directory answer")
    }

    /**
     * Only NoInternet is told apart; every other error becomes Unexpected.
     */
    fun CustomError.toErrorResponse(): ErrorResponse =
        if (this is NoInternet) ErrorResponse.NoInternet(this) else ErrorResponse.Unexpected(this)
}
