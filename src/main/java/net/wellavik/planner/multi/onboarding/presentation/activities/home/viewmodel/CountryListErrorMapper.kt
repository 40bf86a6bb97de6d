/*
 * Turns an error thrown while loading the country list into a Failure, so loadCountries can map it
 * to a view state instead of breaking the stream.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

import net.wellavik.core.core_domain_locations.usecases.getcountrylist.GetCountryListError.CountryListSource
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country

internal object CountryListErrorMapper : Function<Throwable, SingleSource<out Result<List<Country>, ErrorResponse>>> {
  override fun apply(throwable: Throwable): SingleSource<out Result<List<Country>, ErrorResponse>> {
    // Unlike the other mappers, this wraps the throwable in CountryListSource, which mapError in
    // the view model turns into CountryListError.
    return Single.just(Failure(CountryListSource(throwable)))
  }
}
