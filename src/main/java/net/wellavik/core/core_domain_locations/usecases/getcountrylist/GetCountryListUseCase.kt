package net.wellavik.core.core_domain_locations.usecases.getcountrylist

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import kotlin.reflect.KClass

interface GetCountryListUseCase {
    /**
     * Each country is converted into type by field name (id, code, desc, url).
     */
    operator fun <T : Any> invoke(type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
