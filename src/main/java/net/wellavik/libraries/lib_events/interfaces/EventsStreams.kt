/*
 * Declares the shared one-shot event streams that features post to and observe. Every stream is a
 * MutableLiveData carrying an Event, so any holder of this interface can both publish and
 * subscribe. Content is handed over through Event.consume, which passes it on only on its first
 * call and ignores later calls. The DI module binds one EventsImpl to this interface, so all
 * callers resolving it from that container share the same streams.
 */
package net.wellavik.libraries.lib_events.interfaces

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.lib_events.model.Event
import org.json.JSONArray

/**
 * Several observers can watch one stream. Because consume sets handled before calling the
 * consumer, only the first observer to consume a given Event receives its content, and the others
 * see nothing.
 */
interface EventsStreams {
    /**
     * The content may be null, so consumers of this stream must handle a null JSONArray.
     */
    val schedules: MutableLiveData<Event<JSONArray?>>
    val footerText: MutableLiveData<Event<String>>
    val headerText: MutableLiveData<Event<String>>
    val subtitle: MutableLiveData<Event<String>>
    val isEnabled: MutableLiveData<Event<Boolean>>
    val isVisible: MutableLiveData<Event<Boolean>>
    val message: MutableLiveData<Event<String>>
    val isSelected: MutableLiveData<Event<Boolean>>
    val errorText: MutableLiveData<Event<String>>
    val warningText: MutableLiveData<Event<String>>
    val isRequired: MutableLiveData<Event<Boolean>>
    val intentForShare: MutableLiveData<Event<Intent>>
    val showDialog: MutableLiveData<Event<Boolean>>
    val dialogTitle: MutableLiveData<Event<String>>
    val isChecked: MutableLiveData<Event<Boolean>>
    val isLoaded: MutableLiveData<Event<Boolean>>
    val intentForCalendar: MutableLiveData<Event<Intent>>
    val nameFormatter: MutableLiveData<Event<Triple<String, String, String>>>
    val placeholder: MutableLiveData<Event<String>>
    val validator: MutableLiveData<Event<Pair<String, Int>>>
    val isExpanded: MutableLiveData<Event<Boolean>>
    val count: MutableLiveData<Event<Int>>
    val isActive: MutableLiveData<Event<Boolean>>
    val isPending: MutableLiveData<Event<Boolean>>
    val intentForMap: MutableLiveData<Event<Intent>>
    val loading: MutableLiveData<Event<Boolean>>
    val refreshing: MutableLiveData<Event<Boolean>>
    val dismissed: MutableLiveData<Event<Boolean>>
    val cancelled: MutableLiveData<Event<Boolean>>
    val isReady: MutableLiveData<Event<Boolean>>
    val booleanRule: MutableLiveData<Event<Pair<Boolean, Boolean>>>
    val booleanMessageRule: MutableLiveData<Event<Pair<Boolean, String>>>
    val label: MutableLiveData<Event<String>>
    val isAvailable: MutableLiveData<Event<Boolean>>
    val openUrl: MutableLiveData<Event<String>>
    val openUrlInSection: MutableLiveData<Event<Pair<String, Int>>>
    val initPlannerEvent: MutableLiveData<Event<Boolean>>
    val webEvents: MutableLiveData<Event<Pair<Boolean, Boolean>>>
    val fragmentShown: MutableLiveData<Event<Boolean>>
    val snackbarShown: MutableLiveData<Event<Boolean>>
    val snackbarDismissed: MutableLiveData<Event<Boolean>>
    val snackbarMessage: MutableLiveData<Event<Pair<Boolean, String>>>
    val shouldShowHeader: MutableLiveData<Event<Boolean>>
    val conversationClosed: MutableLiveData<Event<Boolean>>
    val openCameraEvent: MutableLiveData<Event<Boolean>>
    val openGalleryEvent: MutableLiveData<Event<Boolean>>
    val imageChooserEvent: MutableLiveData<Event<Boolean>>
    /**
     * Both result streams carry a nullable Intent, so a consumer can be given null content and has
     * to check for it before reading extras.
     */
    val cameraResultEvent: MutableLiveData<Event<Intent?>>
    val galleryResultEvent: MutableLiveData<Event<Intent?>>
    val keyboardVisibilityEvent: MutableLiveData<Event<Boolean>>
    /**
     * These streams are reached through functions instead of properties, but they carry the same
     * Event wrapper and follow the same consume-once rule.
     */
    fun urlEvent(): MutableLiveData<Event<String?>>
    fun refreshEvent(): MutableLiveData<Event<Boolean>>
    fun actionEvents(): MutableLiveData<Event<Boolean>>
    fun resultEvents(): MutableLiveData<Event<Boolean>>
    fun messageEvents(): MutableLiveData<Event<String>>
}
