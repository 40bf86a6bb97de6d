/*
 * Fetches the vendor categories and reads them as the caller's model class, through
 * DirectoryResults.toModel with its default keys.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectorycategories

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSource
import net.wellavik.core.core_domain_vendor.usecases.DirectoryResults.toModel
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** The directory's vendor categories (items) with the screen's tracking info. */
interface GetDirectoryCategoriesUseCase {
    fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>>
}

class GetDirectoryCategoriesUseCaseImpl(private val dataSource: RemoteVendorDataSource) : GetDirectoryCategoriesUseCase {
    /**
     * A list payload lands under "items" and the tracking under "trackingInfo", e.g. {"items":
     * [...], "trackingInfo": {...}}.
     */
    override fun <T : Any> execute(type: KClass<T>) = dataSource.getVendorCategoryGroups().toModel(type)
}
