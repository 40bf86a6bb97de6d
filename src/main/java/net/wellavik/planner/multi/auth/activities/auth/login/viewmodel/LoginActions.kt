/*
 * Operations a login screen can call: a Google, Facebook or email login, with results observed
 * through the viewState LiveData.
 */
package net.wellavik.planner.multi.auth.activities.auth.login.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState

interface LoginActions {
    val viewState: LiveData<ViewState>
    fun loginWithGoogle(activity: Activity)
    fun loginWithFacebook(activity: Activity)
    fun loginWithEmail(email: String, password: String, source: String?)
}
