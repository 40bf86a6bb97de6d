package net.wellavik.planner.ui.extensions

import net.wellavik.planner.ui.adapters.contactagenda.ContactAgendaItem

/**
 * The contacts by name under a heading per first letter; the last contact under each heading draws
 * no separator.
 */
fun List<ContactAgendaItem.ContactItem>.toContactItems(): List<ContactAgendaItem> =
    sortedBy { it.fullName().lowercase() }
        .groupBy { it.fullName().take(1).uppercase() }
        .flatMap { (letter, contacts) ->
            contacts.forEachIndexed { index, contact -> contact.drawSeparator = index < contacts.size - 1 }
            listOf(ContactAgendaItem.ContactSectionHeader(letter)) + contacts
        }
