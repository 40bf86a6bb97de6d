/*
 * Looks up the NotificationHelper through Koin each time this function object is called, while
 * constructing it does no lookup.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.notifications.NotificationHelper
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class NotificationsProvider(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> NotificationHelper {
    override fun invoke(): NotificationHelper {
        // The qualifier and parameters are forwarded unchanged.
        return callbacks.get<NotificationHelper>(qualifier, parameters)
    }
}
