/*
 * Redraws every placed small countdown widget whenever the system asks, building each one's views
 * through the shared updater from Koin.
 */
package net.wellavik.planner.features.widgets.providers.countdown

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import net.wellavik.planner.features.widgets.R
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * The small countdown widget: the days left to the wedding; a tap opens the app.
 */
class CountdownWidgetProvider : AppWidgetProvider(), KoinComponent {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Resolves the updater that the widgets Koin module registers as a single instance.
        val updater: CountdownWidgetUpdater = get()
        // Each id gets freshly built views with no edit extra, so only the root tap is wired.
        appWidgetIds.forEach { id ->
            appWidgetManager.updateAppWidget(
                id,
                updater.buildViews(R.layout.widget_countdown_small, CountdownWidgetUpdater.EXTRA_OPEN_APP_SMALL)
            )
        }
    }
}
