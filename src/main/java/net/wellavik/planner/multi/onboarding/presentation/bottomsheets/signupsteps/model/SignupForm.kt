package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model

import androidx.lifecycle.MutableLiveData
import java.util.Date
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country

/**
 * What the sign-up pages collect, shared by all pages of one sheet. Each page writes its own
 * fields; the sheet reads them all to validate and register. An unset field holds null.
 */
class SignupForm {
    /** The user's name (the first name field of the couple page, the name of the guest form). */
    val userName = MutableLiveData<String>()

    /** The second name field of the couple page. */
    val lastName = MutableLiveData<String>()

    val email = MutableLiveData<String>()

    val password = MutableLiveData<String>()

    /** The date picked in the guest form. */
    val birthDate = MutableLiveData<Date>()

    val weddingDate = MutableLiveData<Date>()

    val country = MutableLiveData<Country>()

    val city = MutableLiveData<City>()

    val budget = MutableLiveData<UiState<Int>>()

    val guestCount = MutableLiveData<UiState<Int>>()

    /** Whether the user opted in to the newsletter. */
    val newsletter = MutableLiveData<Boolean>()

    /**
     * An answer that may be left open: [Loading] stands for "not decided yet", [Value] for a given
     * value.
     */
    sealed class UiState<out T> {
        object Loading : UiState<Nothing>()

        class Value<out T>(val value: T) : UiState<T>()
    }
}
