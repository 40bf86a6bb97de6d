/*
 * Contract a screen uses to request a password reset and observe the resulting states.
 */
package net.wellavik.planner.multi.auth.activities.resetpassword.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState

interface ResetPasswordViewModelApi {
    fun recoverPassword(email: String)
    val viewState: LiveData<ViewState>
}
