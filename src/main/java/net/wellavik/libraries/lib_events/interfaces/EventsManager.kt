package net.wellavik.libraries.lib_events.interfaces

import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.lib_events.model.Event
import org.json.JSONArray

/**
 * Streams the main screen publishes: inbox events received from the web and changes of leads.
 */
interface EventsManager {
    fun getInboxEvents(): MutableLiveData<Event<JSONArray?>>
    fun leadsChanged(): MutableLiveData<Event<Boolean>>
}
