package net.wellavik.planner.ui.adapters.contactagenda

/**
 * A row of the contact agenda: a letter heading, or a contact that can be picked.
 */
sealed class ContactAgendaItem {

    data class ContactSectionHeader(val title: String) : ContactAgendaItem()

    /**
     * email may be empty; detail is what the row shows under the name (the email, or the phone of
     * a phone contact). drawSeparator is off for the last contact under a heading.
     */
    open class ContactItem(
        val name: String,
        val lastName: String,
        var email: String,
        val phone: String = "",
        var isSelected: Boolean = false,
        var drawSeparator: Boolean = true
    ) : ContactAgendaItem() {
        fun fullName(): String = "$name $lastName".trim()

        val detail: String
            get() = email.ifEmpty { phone }
    }
}
