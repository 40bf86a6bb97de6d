/*
 * Declares the remote call for the country list, which emits the raw RemoteCountry records or a
 * CustomError.
 */
package net.wellavik.core.core_domain_locations.data.datasources

import io.reactivex.Single
import net.wellavik.core.core_domain_locations.data.entities.RemoteCountry
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface RemoteLocationsDataSource {
    fun getCountries(): Single<Result<List<RemoteCountry>, CustomError>>
}
