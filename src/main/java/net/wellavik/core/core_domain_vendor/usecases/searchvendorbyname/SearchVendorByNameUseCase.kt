/*
 * Runs a name search in one category through the data source and hands the answer back as a
 * caller-chosen class via JsonConverter's convert.
 */
package net.wellavik.core.core_domain_vendor.usecases.searchvendorbyname

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSource
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter

/**
 * Searches the vendors of a category whose name contains the text; the answer comes as [type].
 */
interface SearchVendorByNameUseCase {
    operator fun <T : Any> invoke(searchText: String, categoryId: String, type: KClass<T>): Single<Result<T, ErrorResponse>>
}

class SearchVendorByNameUseCaseImpl(private val dataSource: RemoteVendorDataSource) : SearchVendorByNameUseCase, JsonConverter {
    /**
     * searchText and categoryId go to the data source in that order; every failure, a lost
     * connection included, becomes ErrorResponse.Unexpected.
     */
    override fun <T : Any> invoke(searchText: String, categoryId: String, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        dataSource.searchVendors(searchText, categoryId).map { result ->
            when (result) {
                is Success -> Success(result.value.convert(type))
                is Failure -> Failure(ErrorResponse.Unexpected(result.error))
            }
        }
}
