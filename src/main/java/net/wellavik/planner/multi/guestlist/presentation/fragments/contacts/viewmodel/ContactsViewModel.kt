/*
 * Reads the phone's contacts, shows them with a search, and imports the picked ones as guests.
 * Contacts are read only after a granted event on the cancelled stream or on onRetry, each time
 * after a fresh permission check, and the reading runs on subscribeScheduler. The result is kept
 * in allContacts, and every display, full or searched, is rebuilt from it into contacts. Picks are
 * read from allContacts, turned into a JSON array and sent through importContacts, whose result
 * arrives as ContactsImported or as an error.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.model.ContactsErrors
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.model.ContactsEvent
import net.wellavik.planner.ui.adapters.contactagenda.ContactAgendaItem
import net.wellavik.planner.ui.extensions.toContactItems
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * The phone's contacts to import as guests: contacts is what the list shows (letter headings and
 * contacts), selectedContacts the ones picked.
 */
interface ContactsViewModel : ConnectionErrorViewModel {
    val viewState: LiveData<ViewState>
    val contacts: List<ContactAgendaItem>
    val selectedContacts: List<ContactAgendaItem.ContactItem>

    fun searchContacts(text: String)

    /** Imports the picked contacts. */
    fun onEndActionClick()

    /** Imports guests given as a JSON array of {name, lastName, email, phone}. */
    fun importContacts(guests: String)
}

/**
 * Reads the contacts when the sheet reports the contacts permission granted (Event(true) on the
 * cancelled stream); without the permission it shows ContactsPermissionError.
 */
class ContactsViewModelImpl(
    private val context: Context,
    private val repository: GuestRepository,
    private val eventsStreams: EventsStreams
) : ViewModel(), ContactsViewModel, RxSubscriber by RxSubscriberImpl() {

    override val viewState = MutableLiveData<ViewState>()
    override val contacts = mutableListOf<ContactAgendaItem>()
    /**
     * Reads isSelected on the allContacts objects, so a contact hidden by the current search still
     * counts as picked.
     */
    override val selectedContacts get() = allContacts.filter { it.isSelected }

    private var allContacts = listOf<ContactAgendaItem.ContactItem>()

    /**
     * A false event leaves the state as it is, and a null event is ignored.
     */
    private val permissionObserver = Observer<Event<Boolean>> { event ->
        event?.consume { granted -> if (granted) loadContacts() }
    }

    init {
        // The constructor loads nothing, even when the permission is held; only the error is set
        // up front.
        if (!hasPermission()) viewState.value = ViewState.Error(ContactsErrors.ContactsPermissionError())
        // observeForever is not tied to a lifecycle, so the observer must be removed in onCleared,
        // or the stream keeps this view model alive.
        eventsStreams.cancelled.observeForever(permissionObserver)
    }

    private fun hasPermission() =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    override fun onRetry() = loadContacts()

    private fun loadContacts() {
        if (!hasPermission()) {
            viewState.value = ViewState.Error(ContactsErrors.ContactsPermissionError())
            return
        }
        viewState.value = ViewState.Loading
        Single.fromCallable { readContacts() }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe({ read ->
                allContacts = read
                show(read)
            }, { viewState.value = ViewState.Error(it) })
            .addTo(disposables)
    }

    /**
     * One contact per phone contact with a name, with its first email and phone.
     */
    private fun readContacts(): List<ContactAgendaItem.ContactItem> {
        // Keyed by contact id in first-seen order; each value holds the name, the first email and
        // the first phone.
        val byContact = linkedMapOf<Long, Triple<String, String?, String?>>()
        context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1),
            "${ContactsContract.Data.MIMETYPE} IN (?, ?)",
            arrayOf(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows without a display name are skipped, and the column indexes follow the
                // projection's order.
                val name = cursor.getString(1) ?: continue
                // The stored name is ignored, and the current row's name is written back.
                val (_, email, phone) = byContact[cursor.getLong(0)] ?: Triple(name, null, null)
                val isEmail = cursor.getString(2) == ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                // A value already found is kept, so later emails or phones are dropped. Example:
                // rows phone p1, email e1 and email e2 for one contact give (name, e1, p1). DATA1
                // holds the address for an email row and the number for a phone row.
                byContact[cursor.getLong(0)] = Triple(
                    name,
                    email ?: cursor.getString(3).takeIf { isEmail },
                    phone ?: cursor.getString(3).takeIf { !isEmail }
                )
            }
        }
        // Contacts with neither an email row nor a phone row never appear; lastName is always
        // empty, and a missing email or phone becomes an empty string.
        return byContact.values.map { (name, email, phone) ->
            ContactAgendaItem.ContactItem(name, "", email.orEmpty(), phone.orEmpty())
        }
    }

    /** Shows the contacts under a heading per first letter. */
    private fun show(shown: List<ContactAgendaItem.ContactItem>) {
        // contacts is cleared and refilled in place, so the same list object stays exposed.
        contacts.clear()
        contacts.addAll(shown.toContactItems())
        viewState.value = ViewState.Content(ContactsEvent.ContactsUpdated)
    }

    /**
     * Blank text matches every contact, because after trimming every name contains the empty
     * string; matching ignores case.
     */
    override fun searchContacts(text: String) = show(allContacts.filter { it.fullName().contains(text.trim(), true) })

    override fun onEndActionClick() {
        // With nothing picked, an empty array is sent.
        val guests = JSONArray()
        selectedContacts.forEach { contact ->
            guests.put(JSONObject().put("name", contact.name).put("lastName", contact.lastName).put("email", contact.email).put("phone", contact.phone))
        }
        importContacts(guests.toString())
    }

    override fun importContacts(guests: String) {
        viewState.value = ViewState.Loading
        repository.importGuests(guests)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                viewState.value = when (result) {
                    is Success -> ViewState.Content(ContactsEvent.ContactsImported)
                    is Failure -> ViewState.Error(result.error)
                }
            }
            .addTo(disposables)
    }

    override fun onCleared() {
        eventsStreams.cancelled.removeObserver(permissionObserver)
        disposables.dispose()
    }
}
