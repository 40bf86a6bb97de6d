/*
 * Converts the vendor search response into a Result for use in an RxJava map, keeping only the
 * results value of the PojoResults envelope.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor

import io.reactivex.functions.Function

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.PojoResults
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

import retrofit2.Response

object SearchVendorResponseMapper : Function<Response<PojoResults<RemoteSearchVendorResponseEntity>>, Result<RemoteSearchVendorResponseEntity, CustomError>> {
    /**
     * Unlike toResult in the data source, the status code is not used: every unsuccessful response
     * becomes NotFound with the error body text as its cause message. A successful response
     * without a body also becomes NotFound, but without a cause.
     */
    override fun apply(response: Response<PojoResults<RemoteSearchVendorResponseEntity>>): Result<RemoteSearchVendorResponseEntity, CustomError> =
        if (response.isSuccessful) {
            response.body()?.let {
                // The envelope itself is dropped and only its results value is emitted.
                Success(it.results)
            } ?: Failure(NotFound())
        } else {
            Failure(
                NotFound(
                    cause = Throwable(message = response.errorBody()?.string())
                )
            )
        }
}
