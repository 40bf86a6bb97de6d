/*
 * Signs a user up. It flattens RegisterUserInput into text form fields, sends them with the photo
 * through AuthRepository, and converts the session answer into the caller's type.
 */
package net.wellavik.core.core_domain_auth.usecases.registeruser

import com.google.gson.JsonObject
import io.reactivex.Single
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpInput
import net.wellavik.core.core_domain_auth.domain.repositories.AuthRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter
import kotlin.reflect.KClass

class RegisterUserUseCaseImpl(
    private val authRepository: AuthRepository
) : RegisterUserUseCase, JsonConverter {

    /**
     * Null values are left out of the form. NoInternet keeps its own case; every other failure,
     * a failed conversion to type included, is a RegisterUserSource.
     */
    override fun <T : Any> invoke(
        input: RegisterUserInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // Only JSON primitives are kept, each turned into text. For example, newsletter true
        // becomes "true" and budget 5000 becomes "5000".
        val fields = convert(input, JsonObject::class).entrySet()
            .filter { it.value.isJsonPrimitive }
            .associate { it.key to it.value.asString }
        // The photo is passed as its own argument and becomes the file part.
        return authRepository.signUp(SignUpInput(fields, input.photo)).map { result ->
            when (result) {
                is Failure -> Failure(
                    if (result.error is NoInternet) ErrorResponse.NoInternet(result.error)
                    else RegisterUserError.RegisterUserSource(result.error)
                )
                is Success -> try {
                    // The conversion runs inside map, so without the catch a response of the wrong
                    // shape would end the Single with an error instead of a Failure.
                    Success(result.value.convert(type))
                } catch (e: Exception) {
                    Failure(RegisterUserError.RegisterUserSource(e))
                }
            }
        }
    }
}
