/*
 * Lists the states a registration screen can be in, using singleton objects for steps that carry
 * no data and classes where countries, or a provider with its cookies, travel with the state.
 */
package net.wellavik.planner.multi.auth.activities.auth.register.model

import net.wellavik.planner.multi.auth.activities.auth.model.AuthProvider
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse

sealed class RegisterUiState {
    object Idle : RegisterUiState()
    object Saving : RegisterUiState()
    object ValidatingEmail : RegisterUiState()
    object EmailValidated : RegisterUiState()
    /**
     * The flags say whether a retry is offered and whether a default country is enabled.
     */
    class CountriesLoaded (val countries: List<Country>, val canRetry: Boolean, val defaultCountryEnabled: Boolean) : RegisterUiState()
    object Completed : RegisterUiState()
    object Failed : RegisterUiState()
    class Authenticated (val authType: AuthProvider, val cookies: AuthResponse.Cookie): RegisterUiState()
}
