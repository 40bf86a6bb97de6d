/*
 * Builds a Koin module with one shared RealtimeBus resolvable as RealtimeClient, so dispatchers
 * and observers reach the same subject.
 */
package net.wellavik.libraries.lib_realtime.di

import net.wellavik.libraries.lib_realtime.client.RealtimeBus
import net.wellavik.libraries.lib_realtime.client.RealtimeClient
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun createRealtimeModule(): Module {
        return module {
            single { RealtimeBus() } bind RealtimeClient::class
        }
}
