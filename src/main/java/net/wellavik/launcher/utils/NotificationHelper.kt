/*
 * Builds and posts high-priority notifications with an optional title, text and large icon. When
 * given an existing, non-empty file, the notification also gets a tap action that opens the file
 * as an image. showNotification creates the channel on Android O and above before each notify,
 * using the same channel ID that createNotification sets on the builder. Each notification and its
 * PendingIntent get a random ID, so new posts usually stack rather than replace earlier ones.
 */
package net.wellavik.launcher.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import java.io.File
import java.util.Random
import mx.com.wellavik.launcher.R
import net.wellavik.libraries.android.classes.sharedUri
import net.wellavik.libraries.android.extensions.color

class NotificationHelper(appContext: Context) : DownloadHelper.DownloadRequest {

    private val context: Context

    init {
        context = appContext
    }

    private fun createNotification(title: String?, text: String?, file: File?, bitmap: Bitmap?): Notification {
        // A missing or zero-length file gives no content intent, so tapping the notification only
        // dismisses it through auto-cancel.
        val intent = if (file != null && file.exists() && file.length() > 0) createViewIntent(file) else null
        val notificationBuilder = NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_heart)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setColor(context.color(R.color.color_primary))
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setChannelId(getChannelId())
        if (intent != null) {
            notificationBuilder.setContentIntent(intent)
        }
        if (!TextUtils.isEmpty(title)) {
            notificationBuilder.setContentTitle(title)
        }
        if (!TextUtils.isEmpty(text)) {
            notificationBuilder.setContentText(text)
        }
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap)
        }
        return notificationBuilder.build()
    }

    private fun getChannelId(): String {
        var channelID = CHANNEL_ID
        try {
            // Yields "Users Channel ID mX". createNotification and showNotification both call
            // this, so the builder and the channel created on O share one ID.
            channelID = "$channelID mX"
        } catch (e: Exception) {
        }
        return channelID
    }

    private fun getChannelName(): String {
        var channelName = CHANNEL_NAME
        try {
            channelName = "$channelName mX"
        } catch (e: Exception) {
        }
        return channelName
    }

    private fun createViewIntent(file: File): PendingIntent {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // The viewer reads the file through the app's FileProvider, which grants it read access.
        intent.setDataAndType(context.sharedUri(file), "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // FLAG_ONE_SHOT lets the intent fire only once, and FLAG_IMMUTABLE stops the receiving app
        // from changing it.
        return PendingIntent.getActivity(context, randomNotificationId, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
    }

    private val randomNotificationId: Int
        get() = Random().nextInt(9999 - 1000) + 1000

    fun showNotification(title: String?, text: String?, file: File?, bitmap: Bitmap?) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = createNotification(title, text, file, bitmap)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not add a second one, so repeating
            // this on every post keeps a single channel.
            val notificationChannel = NotificationChannel(getChannelId(), getChannelName(), NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        notificationManager.notify(randomNotificationId, notification)
    }

    companion object {
        private const val CHANNEL_ID = "Users Channel ID"
        private const val CHANNEL_NAME = "Users Channel"
    }
}
