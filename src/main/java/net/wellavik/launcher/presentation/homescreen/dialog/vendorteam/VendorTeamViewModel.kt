/*
 * Holds the dialog's text as LiveData and emits events; openUrl sets the URL event before the
 * navigation event.
 */
package net.wellavik.launcher.presentation.homescreen.dialog.vendorteam

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.lib_events.model.Event

class VendorTeamViewModel(val app: Application) : AndroidViewModel(app) {

    val headerText = MutableLiveData<String>()
    val bodyText = MutableLiveData<String>()
    val footerText = MutableLiveData<String>()
    val navigationEvent = MutableLiveData<Event<Boolean>>()
    val urlEvent = MutableLiveData<Event<String>>()

    fun triggerNavigation() {
        navigationEvent.value = Event(true)
    }

    fun openUrl(url: String) {
        // Set first so that urlEvent already holds the URL when navigation observers react.
        urlEvent.value = Event(url)
        navigationEvent.value = Event(true)
    }

}
