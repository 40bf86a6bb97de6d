/*
 * Fetches the user's vendor message groups and reads them as the caller's model class via
 * DirectoryResults.toModel.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectorymessages

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.RemoteVendorDataSource
import net.wellavik.core.core_domain_vendor.usecases.DirectoryResults.toModel
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** The user's messages with vendors, as the vendors hub shows them. */
interface GetDirectoryMessagesUseCase {
    operator fun <T : Any> invoke(type: KClass<T>): Single<Result<T, ErrorResponse>>
}

class GetDirectoryMessagesUseCaseImpl(private val dataSource: RemoteVendorDataSource) : GetDirectoryMessagesUseCase {
    /**
     * An object payload keeps its keys and gains "trackingInfo"; a list payload would instead sit
     * under "items".
     */
    override fun <T : Any> invoke(type: KClass<T>) = dataSource.getMessageGroups().toModel(type)
}
