package net.wellavik.planner.features.widgets.providers.countdown

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import java.util.concurrent.TimeUnit
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.libs.lib_preferences.usecases.userinfo.UserInfoKeys
import net.wellavik.planner.features.widgets.R

/**
 * Fills the countdown widgets from what the home saved (login state and wedding date, in epoch
 * seconds) and opens the app from them: the launcher activity gets the extra that says which
 * widget, or which of its actions, was tapped.
 */
class CountdownWidgetUpdater(
    private val context: Context,
    private val preferences: PreferenceStore,
    private val launcherActivity: Class<out Activity>
) {

    /** Whole days left to the wedding, 0 on and after the day; null without a login or a date. */
    fun daysLeft(nowMillis: Long = System.currentTimeMillis()): Long? {
        val weddingDate = preferences.getLongWithDefault(UserInfoKeys.WEDDING_DATE, 0L)
        if (!preferences.getBoolean(UserInfoKeys.IS_LOGGED) || weddingDate <= 0L) return null
        val secondsLeft = weddingDate - TimeUnit.MILLISECONDS.toSeconds(nowMillis)
        return if (secondsLeft > 0) TimeUnit.SECONDS.toDays(secondsLeft + TimeUnit.DAYS.toSeconds(1) - 1) else 0L
    }

    /** The widget's views: the days left (or the invitation to log in) and its tap actions. */
    fun buildViews(layout: Int, openExtra: String, editExtra: String? = null): RemoteViews =
        RemoteViews(context.packageName, layout).apply {
            val days = daysLeft()
            setTextViewText(R.id.widgetDays, days?.toString() ?: "")
            setTextViewText(
                R.id.widgetLabel,
                if (days == null) context.getString(R.string.widget_countdown_log_in)
                else context.resources.getQuantityString(R.plurals.widget_countdown_days_left, days.toInt())
            )
            setOnClickPendingIntent(R.id.widgetRoot, openApp(openExtra, 0))
            editExtra?.let { setOnClickPendingIntent(R.id.widgetEdit, openApp(it, 1)) }
        }

    private fun openApp(extra: String, requestCode: Int): PendingIntent {
        val intent = Intent(context, launcherActivity)
            .putExtra(extra, true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(
            context,
            requestCode + extra.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    companion object {
        const val EXTRA_OPEN_APP_SMALL = "INTENT_EXTRA_OPEN_APP_FROM_WIDGET_SMALL"
        const val EXTRA_OPEN_APP_MEDIUM = "INTENT_EXTRA_OPEN_APP_FROM_WIDGET_MEDIUM"
        const val EXTRA_OPEN_EDIT_PROFILE = "INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET"

        /** The update broadcast for every widget of that provider placed on the home screen. */
        fun buildIntent(context: Context, provider: Class<out AppWidgetProvider>): Intent {
            val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, provider))
            return Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(ComponentName(context, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        }
    }
}
