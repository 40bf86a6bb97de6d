/*
 * Builds the Koin module for the auth screens and captures apiKey for the login and register view
 * models. Each viewModel factory is also bound to an interface type, so requests for that type get
 * the same factory.
 */
package net.wellavik.planner.multi.auth.di

import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthManager
import net.wellavik.planner.multi.auth.activities.auth.login.viewmodel.LoginActions
import net.wellavik.planner.multi.auth.activities.auth.login.viewmodel.LoginViewModel
import net.wellavik.planner.multi.auth.activities.auth.register.viewmodel.RegisterViewModel
import net.wellavik.planner.multi.auth.activities.auth.register.viewmodel.RegisterViewModelImpl
import net.wellavik.planner.multi.auth.activities.resetpassword.viewmodel.ResetPasswordViewModel
import net.wellavik.planner.multi.auth.activities.resetpassword.viewmodel.ResetPasswordViewModelApi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

fun createAuthModule(apiKey: String) = module {
    // Both managers come from parameters passed at the injection point, in this order, not from
    // the container; the remaining arguments are resolved with get().
    viewModel { (facebookManager: FacebookAuthManager, googleManager: GoogleAuthManager) ->
        LoginViewModel(
            facebookManager,
            googleManager,
            get(),
            apiKey,
            get()
        )
    } bind LoginActions::class

    // The bind lets requests for RegisterViewModel resolve to RegisterViewModelImpl; apiKey must stay
    // the eighth argument.
    viewModel {
        RegisterViewModelImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            apiKey,
            get()
        )
    } bind RegisterViewModel::class

    // Screens that ask for ResetPasswordViewModelApi receive this class; get() must find a
    // RecoverPassUseCase.
    viewModel { ResetPasswordViewModel(get()) } bind ResetPasswordViewModelApi::class
}
