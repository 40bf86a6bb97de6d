package net.wellavik.libraries.lib_events.interfaces

import android.content.Intent
import androidx.lifecycle.f0
import net.wellavik.libraries.lib_events.model.Event
import org.json.JSONArray

/**
 * Every stream wraps its value in Event, so each value is acted on once through consume even if it
 * is delivered again.
 */
interface EventsStreams {
    val schedules: f0<Event<JSONArray>>
    val footerText: f0<Event<String>>
    val headerText: f0<Event<String>>
    val subtitle: f0<Event<String>>
    val isEnabled: f0<Event<Boolean>>
    val isVisible: f0<Event<Boolean>>
    val message: f0<Event<String>>
    val isSelected: f0<Event<Boolean>>
    val errorText: f0<Event<String>>
    val warningText: f0<Event<String>>
    val isRequired: f0<Event<Boolean>>
    val intentForShare: f0<Event<Intent>>
    val showDialog: f0<Event<Boolean>>
    val dialogTitle: f0<Event<String>>
    val isChecked: f0<Event<Boolean>>
    val isLoaded: f0<Event<Boolean>>
    val intentForCalendar: f0<Event<Intent>>
    val nameFormatter: f0<Event<Triple<String, String, String>>>
    val placeholder: f0<Event<String>>
    val validator: f0<Event<Pair<String, Int>>>
    val isExpanded: f0<Event<Boolean>>
    val count: f0<Event<Int>>
    val isActive: f0<Event<Boolean>>
    val isPending: f0<Event<Boolean>>
    val intentForMap: f0<Event<Intent>>
    val loading: f0<Event<Boolean>>
    val refreshing: f0<Event<Boolean>>
    val dismissed: f0<Event<Boolean>>
    val cancelled: f0<Event<Boolean>>
    val isReady: f0<Event<Boolean>>
    val booleanRule: f0<Event<Pair<Boolean, Boolean>>>
    val booleanMessageRule: f0<Event<Pair<Boolean, String>>>
    val label: f0<Event<String>>
    val isAvailable: f0<Event<Boolean>>
}
