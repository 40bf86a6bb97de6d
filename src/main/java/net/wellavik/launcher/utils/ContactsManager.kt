package net.wellavik.launcher.utils

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import io.reactivex.Single
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the device's contacts for a page that asked to import them (name, emails and phones of
 * each), and remembers which page asked: its callback and the flow it came from.
 */
class ContactsManager(private val context: Context) {

    private var callbackId: String? = null
    private var type: String? = null

    fun setContactsSource(callbackId: String?, type: String?) {
        this.callbackId = callbackId
        this.type = type
    }

    /** The callback of the page that asked. */
    fun getPrimaryUrl(): String? = callbackId

    /** The flow that asked. */
    fun getSecondaryUrl(): String? = type

    /** The page's URL on host for path; host may carry its scheme. */
    fun buildUrl(host: String?, path: String): String {
        val base = host.orEmpty().let { if (it.contains("://")) it else "https://$it" }
        return Uri.parse(base).buildUpon().path(path).build().toString()
    }

    /** Fails with UrlBuilder.ImportEmptyException without contacts, ImportException when unreadable. */
    fun importContacts(): Single<JSONArray> = Single.fromCallable {
        val contacts = linkedMapOf<Long, JSONObject>()
        try {
            context.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1),
                null, null, null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val contact = contacts.getOrPut(cursor.getLong(0)) {
                        JSONObject().put("name", cursor.getString(1).orEmpty()).put("emails", JSONArray()).put("phones", JSONArray())
                    }
                    when (cursor.getString(2)) {
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> contact.getJSONArray("emails").put(cursor.getString(3))
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> contact.getJSONArray("phones").put(cursor.getString(3))
                    }
                }
            }
        } catch (error: RuntimeException) {
            throw UrlBuilder.ImportException(error)
        }
        if (contacts.isEmpty()) throw UrlBuilder.ImportEmptyException()
        JSONArray(contacts.values)
    }
}
