package net.wellavik.libraries.lib_events.interfaces

import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.lib_events.model.Event

/**
 * Requests from the home screen to open a web page or a checklist task.
 */
interface EventsInterface {
    val urlToOpen: MutableLiveData<Event<String>>
    val taskToOpen: MutableLiveData<Event<Int>>
}
