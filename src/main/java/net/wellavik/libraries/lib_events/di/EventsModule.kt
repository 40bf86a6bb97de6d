/*
 * Registers one shared EventsImpl in Koin under three interfaces. Resolving EventsStreams,
 * EventsInterface or EventsManager from the same container returns that single instance.
 */
package net.wellavik.libraries.lib_events.di

import net.wellavik.libraries.lib_events.implementations.EventsImpl
import net.wellavik.libraries.lib_events.interfaces.EventsInterface
import net.wellavik.libraries.lib_events.interfaces.EventsManager
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import org.koin.dsl.bind
import org.koin.dsl.module

fun createEventsModule() = module {
    single { EventsImpl() } bind EventsStreams::class bind EventsInterface::class bind EventsManager::class
}
