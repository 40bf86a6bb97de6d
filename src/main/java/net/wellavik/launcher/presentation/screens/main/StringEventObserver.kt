/*
 * Reacts to each Event<String> change by passing a fresh StringEventHandler, tied to this
 * observer's activity, to the event's consume.
 */
package net.wellavik.launcher.presentation.screens.main

import androidx.lifecycle.Observer
import net.wellavik.libraries.lib_events.model.Event

class StringEventObserver(val activity: MainActivity) : Observer<Event<String>> {

    fun getOwner() = activity

    override fun onChanged(stringEvent: Event<String>) {
        stringEvent.consume(StringEventHandler(this))
    }

}
