package net.wellavik.libraries.lib_events.di

import net.wellavik.libraries.lib_events.implementations.EventsImpl
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import org.koin.dsl.bind
import org.koin.dsl.module

internal val EventsModule = module {
    // Registered as single, so every EventsStreams injection gets the same EventsImpl.
    single { EventsImpl() } bind EventsStreams::class
}
