/*
 * Registers one NotificationHelperImpl per Koin container, resolvable as NotificationHelper, and
 * hands the module out through getModule.
 */
package net.wellavik.notifications.di

import net.wellavik.notifications.NotificationHelper
import net.wellavik.notifications.NotificationHelperImpl
import org.koin.dsl.bind
import org.koin.dsl.module

object NotificationsKoinModule {

    private val notificationsModule = module {
        single { NotificationHelperImpl() } bind NotificationHelper::class
    }

    fun getModule() = notificationsModule
}
