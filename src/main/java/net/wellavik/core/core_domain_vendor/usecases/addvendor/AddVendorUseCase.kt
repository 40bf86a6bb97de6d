/*
 * Marks a vendor hired or not through the data source, and hands the answer back as a
 * caller-chosen class through JsonConverter's convert.
 */
package net.wellavik.core.core_domain_vendor.usecases.addvendor

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSource
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter

/**
 * Marks a vendor of a category hired (or no longer hired); the answer, the vendor's page, comes as
 * [type].
 */
interface AddVendorUseCase {
    operator fun <T : Any> invoke(vendorId: String, categoryId: String, hired: Boolean, type: KClass<T>): Single<Result<T, ErrorResponse>>
}

class AddVendorUseCaseImpl(private val dataSource: RemoteVendorDataSource) : AddVendorUseCase, JsonConverter {
    /**
     * Any failure, a lost connection included, becomes ErrorResponse.Unexpected; unlike
     * DirectoryResults.toErrorResponse, NoInternet is not told apart.
     */
    override fun <T : Any> invoke(vendorId: String, categoryId: String, hired: Boolean, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        dataSource.addVendorToSearch(vendorId, categoryId, hired).map { result ->
            when (result) {
                is Success -> Success(result.value.convert(type))
                is Failure -> Failure(ErrorResponse.Unexpected(result.error))
            }
        }
}
