package net.wellavik.core.core_domain_locations.usecases.getcountrylist

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class GetCountryListError : ErrorResponse() {
    /**
     * The country list could not be loaded; cause is the originating error.
     */
    class CountryListSource(override val cause: Throwable) : GetCountryListError()
}
