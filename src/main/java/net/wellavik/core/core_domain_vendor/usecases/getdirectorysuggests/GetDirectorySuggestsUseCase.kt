/*
 * Fetches search suggestions for a text and reads them as the caller's model class through
 * DirectoryResults.toModel.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectorysuggests

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSource
import net.wellavik.core.core_domain_vendor.usecases.DirectoryResults.toModel
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** The server's suggestions (items) for a search text; null asks for the default ones. */
interface GetDirectorySuggestsUseCase {
    fun <T : Any> execute(query: String?, type: KClass<T>): Single<Result<T, ErrorResponse>>
}

class GetDirectorySuggestsUseCaseImpl(private val dataSource: RemoteVendorDataSource) : GetDirectorySuggestsUseCase {
    /**
     * The query is passed on as it is, null included; a list answer lands under "items" with its
     * tracking under "trackingInfo".
     */
    override fun <T : Any> execute(query: String?, type: KClass<T>) = dataSource.getSuggestions(query).toModel(type)
}
