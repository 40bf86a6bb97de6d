/*
 * Declares where the country list comes from: one call that gives a Single holding either the
 * countries or a CustomError.
 */
package net.wellavik.core.core_domain_locations.domain.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_locations.domain.entities.Country
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface LocationsRepository {
    fun getCountries(): Single<Result<List<Country>, CustomError>>
}
