/*
 * Turns the repository's country list into a list of a type the caller chooses, and maps
 * repository failures onto ErrorResponse kinds inside the same Single. The repository's Single is
 * mapped once. A Failure is rewrapped, and a Success has each country passed through convert.
 */
package net.wellavik.core.core_domain_locations.usecases.getcountrylist

import io.reactivex.Single
import net.wellavik.core.core_domain_locations.domain.repositories.LocationsRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter
import kotlin.reflect.KClass

class GetCountryListUseCaseImpl(
    private val locationsRepository: LocationsRepository
) : GetCountryListUseCase, JsonConverter {

    /**
     * NoInternet keeps its own case; every other failure, a failed conversion included, is a
     * CountryListSource.
     */
    override fun <T : Any> invoke(type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        locationsRepository.getCountries().map { result ->
            when (result) {
                is Failure -> Failure(
                    if (result.error is NoInternet) ErrorResponse.NoInternet(result.error)
                    else GetCountryListError.CountryListSource(result.error)
                )
                is Success -> try {
                    // Every country is converted before the Success is built. So if even one
                    // country fails to convert, the whole answer becomes a Failure rather than a
                    // shorter list.
                    Success(result.value.map { it.convert(type) })
                } catch (e: Exception) {
                    // Catching here keeps a conversion error as a Failure value in the stream,
                    // instead of an error signal that would end the Single.
                    Failure(GetCountryListError.CountryListSource(e))
                }
            }
        }
}
