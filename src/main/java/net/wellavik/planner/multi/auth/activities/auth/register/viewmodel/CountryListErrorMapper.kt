/*
 * It is passed to onErrorResumeNext on the country-list fetch. It turns any exception into a
 * Single that emits a Failure instead of signalling an error. As a result, setLoading's map step
 * always receives a Result and posts an Error state rather than the stream failing.
 */
package net.wellavik.planner.multi.auth.activities.auth.register.viewmodel

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import net.wellavik.core.core_domain_locations.usecases.getcountrylist.GetCountryListError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.planner.multi.auth.activities.auth.register.model.Country

internal object CountryListErrorMapper : Function<Throwable, SingleSource<out Result<List<Country>, ErrorResponse>>> {

    override fun apply(exception: Throwable)
            : SingleSource<out Result<List<Country>, ErrorResponse>> {

        // Wrapped as GetCountryListError.CountryListSource so that toRegisterError maps it to
        // RegisterError.CountryListError.
        val error = GetCountryListError.CountryListSource(exception)
        return Single.just(Failure(error))
    }
}
