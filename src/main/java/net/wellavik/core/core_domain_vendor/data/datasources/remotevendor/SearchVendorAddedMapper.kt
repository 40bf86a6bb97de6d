/*
 * Converts the Retrofit response of the add-vendor-to-search call into a Result, as an RxJava map
 * function applied by the remote vendor data source.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor

import io.reactivex.functions.Function

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

import retrofit2.Response

object SearchVendorAddedMapper : Function<Response<RemoteSearchVendorAddedEntity>, Result<RemoteSearchVendorAddedEntity, CustomError>> {
    /**
     * Every failure is reported as BadRequest whatever the status code. A successful response
     * without a body gives BadRequest with no cause. An unsuccessful one carries the error body
     * text as its cause message, and that body stream is read once here.
     */
    override fun apply(response: Response<RemoteSearchVendorAddedEntity>): Result<RemoteSearchVendorAddedEntity, CustomError> =
        if (response.isSuccessful) {
            response.body()?.let {
                Success(it)
            } ?: Failure(BadRequest())
        } else {
            Failure(
                BadRequest(
                    cause = Throwable(message = response.errorBody()?.string())
                )
            )
        }
}
