package net.wellavik.planner.features.widgets.providers.countdown

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import net.wellavik.planner.features.widgets.R
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * The medium countdown widget: the days left to the wedding; a tap opens the app, its edit action
 * opens the app on the cover photo editing.
 */
class SecondaryCountdownWidgetProvider : AppWidgetProvider(), KoinComponent {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val updater: CountdownWidgetUpdater = get()
        appWidgetIds.forEach { id ->
            appWidgetManager.updateAppWidget(
                id,
                updater.buildViews(
                    R.layout.widget_countdown_medium,
                    CountdownWidgetUpdater.EXTRA_OPEN_APP_MEDIUM,
                    CountdownWidgetUpdater.EXTRA_OPEN_EDIT_PROFILE
                )
            )
        }
    }
}
