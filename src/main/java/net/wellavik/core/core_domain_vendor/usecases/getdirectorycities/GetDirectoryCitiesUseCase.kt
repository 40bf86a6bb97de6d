package net.wellavik.core.core_domain_vendor.usecases.getdirectorycities

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSource
import net.wellavik.core.core_domain_vendor.usecases.DirectoryResults.toModel
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** A city search in a country: the text typed (null for the default cities) and the user. */
class GetDirectoryCitiesRequest(val countryId: Int?, val query: String?, val userId: String?)

/** The cities (items) matching a city search. */
interface GetDirectoryCitiesUseCase {
    operator fun <T : Any> invoke(request: GetDirectoryCitiesRequest, type: KClass<T>): Single<Result<T, ErrorResponse>>
}

class GetDirectoryCitiesUseCaseImpl(private val dataSource: RemoteVendorDataSource) : GetDirectoryCitiesUseCase {
    override fun <T : Any> invoke(request: GetDirectoryCitiesRequest, type: KClass<T>) =
        dataSource.getCities(request.countryId, request.query, request.userId).toModel(type)
}
