/*
 * Implements EventsStreams, EventsInterface and EventsManager with one object, so a single
 * instance answers to all three types. Every stream is a MutableLiveData created with no value, so
 * an observer gets nothing until something is set or posted. Most streams are public properties. A
 * few are private fields reached through functions, and each function returns the same stored
 * instance on every call, so publishers and observers that call it separately share one stream.
 * Every value travels wrapped in Event.
 */
package net.wellavik.libraries.lib_events.implementations

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.lib_events.interfaces.EventsInterface
import net.wellavik.libraries.lib_events.interfaces.EventsManager
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import org.json.JSONArray

/**
 * One LiveData per stream. Shared as a single instance, so a value posted by one screen reaches the
 * observers of every other.
 */
class EventsImpl : EventsStreams, EventsInterface, EventsManager {
    /**
     * The payload is a nullable JSONArray, so an Event holding null can still be published here.
     */
    override val schedules = MutableLiveData<Event<JSONArray?>>()
    override val footerText = MutableLiveData<Event<String>>()
    override val headerText = MutableLiveData<Event<String>>()
    override val subtitle = MutableLiveData<Event<String>>()
    override val isEnabled = MutableLiveData<Event<Boolean>>()
    override val isVisible = MutableLiveData<Event<Boolean>>()
    override val message = MutableLiveData<Event<String>>()
    override val isSelected = MutableLiveData<Event<Boolean>>()
    override val errorText = MutableLiveData<Event<String>>()
    override val warningText = MutableLiveData<Event<String>>()
    override val isRequired = MutableLiveData<Event<Boolean>>()
    override val intentForShare = MutableLiveData<Event<Intent>>()
    override val showDialog = MutableLiveData<Event<Boolean>>()
    override val dialogTitle = MutableLiveData<Event<String>>()
    override val isChecked = MutableLiveData<Event<Boolean>>()
    override val isLoaded = MutableLiveData<Event<Boolean>>()
    override val intentForCalendar = MutableLiveData<Event<Intent>>()
    /**
     * Three strings travel together in a Triple; nothing in this class gives meaning to their
     * positions.
     */
    override val nameFormatter = MutableLiveData<Event<Triple<String, String, String>>>()
    override val placeholder = MutableLiveData<Event<String>>()
    /**
     * Carries a String paired with an Int.
     */
    override val validator = MutableLiveData<Event<Pair<String, Int>>>()
    override val isExpanded = MutableLiveData<Event<Boolean>>()
    override val count = MutableLiveData<Event<Int>>()
    override val isActive = MutableLiveData<Event<Boolean>>()
    override val isPending = MutableLiveData<Event<Boolean>>()
    override val intentForMap = MutableLiveData<Event<Intent>>()
    override val loading = MutableLiveData<Event<Boolean>>()
    override val refreshing = MutableLiveData<Event<Boolean>>()
    override val dismissed = MutableLiveData<Event<Boolean>>()
    override val cancelled = MutableLiveData<Event<Boolean>>()
    override val isReady = MutableLiveData<Event<Boolean>>()
    /**
     * The two rule streams pair a Boolean with a second Boolean or with a String message.
     */
    override val booleanRule = MutableLiveData<Event<Pair<Boolean, Boolean>>>()
    override val booleanMessageRule = MutableLiveData<Event<Pair<Boolean, String>>>()
    override val label = MutableLiveData<Event<String>>()
    override val isAvailable = MutableLiveData<Event<Boolean>>()
    override val openUrl = MutableLiveData<Event<String>>()
    override val openUrlInSection = MutableLiveData<Event<Pair<String, Int>>>()
    override val initPlannerEvent = MutableLiveData<Event<Boolean>>()
    override val webEvents = MutableLiveData<Event<Pair<Boolean, Boolean>>>()
    override val fragmentShown = MutableLiveData<Event<Boolean>>()
    override val snackbarShown = MutableLiveData<Event<Boolean>>()
    override val snackbarDismissed = MutableLiveData<Event<Boolean>>()
    override val snackbarMessage = MutableLiveData<Event<Pair<Boolean, String>>>()
    override val shouldShowHeader = MutableLiveData<Event<Boolean>>()
    override val conversationClosed = MutableLiveData<Event<Boolean>>()
    override val openCameraEvent = MutableLiveData<Event<Boolean>>()
    override val openGalleryEvent = MutableLiveData<Event<Boolean>>()
    override val imageChooserEvent = MutableLiveData<Event<Boolean>>()
    /**
     * Both result streams accept an Event whose Intent is null.
     */
    override val cameraResultEvent = MutableLiveData<Event<Intent?>>()
    override val galleryResultEvent = MutableLiveData<Event<Intent?>>()
    override val keyboardVisibilityEvent = MutableLiveData<Event<Boolean>>()
    /**
     * These fields are reached only through the functions below. Those functions return
     * MutableLiveData, so callers can still post to them.
     */
    private val urlEventStream = MutableLiveData<Event<String?>>()
    private val refreshEventStream = MutableLiveData<Event<Boolean>>()
    private val actionEventsStream = MutableLiveData<Event<Boolean>>()
    private val resultEventsStream = MutableLiveData<Event<Boolean>>()
    private val messageEventsStream = MutableLiveData<Event<String>>()

    /**
     * Each function hands back its field itself, not a new LiveData, so repeated calls reach one
     * stream.
     */
    override fun urlEvent() = urlEventStream
    override fun refreshEvent() = refreshEventStream
    override fun actionEvents() = actionEventsStream
    override fun resultEvents() = resultEventsStream
    override fun messageEvents() = messageEventsStream

    /**
     * The two EventsInterface properties, one carrying a String and one an Int.
     */
    override val urlToOpen = MutableLiveData<Event<String>>()
    override val taskToOpen = MutableLiveData<Event<Int>>()

    /**
     * These back EventsManager's getInboxEvents and leadsChanged.
     */
    private val inboxEvents = MutableLiveData<Event<JSONArray?>>()
    private val leadsChangedStream = MutableLiveData<Event<Boolean>>()
    override fun getInboxEvents() = inboxEvents
    override fun leadsChanged() = leadsChangedStream
}
