/*
 * Exposes a LiveData of view states that loadShareCountdown fills, on top of the connection-error
 * view model contract.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

interface ShareCountdownViewModel : ConnectionErrorViewModel {

    val shareCountdownState: LiveData<ViewState>

    fun loadShareCountdown()

}
