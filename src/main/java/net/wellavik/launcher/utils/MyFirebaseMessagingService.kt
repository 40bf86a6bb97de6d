package net.wellavik.launcher.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.Random

import me.leolin.shortcutbadger.ShortcutBadger
import mx.com.wellavik.launcher.R

import net.wellavik.framework.network.DataServiceSource
import net.wellavik.launcher.commons.legacycode.api.models.Result
import net.wellavik.launcher.commons.utils.PushTokenHandler
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.isActivityAlive

import org.koin.core.KoinComponent
import org.koin.core.inject

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

import timber.log.Timber

class MyFirebaseMessagingService : FirebaseMessagingService(), LifecycleObserver,
    KoinComponent {
    /**
     * Whether the application is currently in foreground
     */
    private var isForeground = false
    /**
     * Used here only as a logging tag; the notification channel itself is created under
     * usersChannelId.
     */
    private val channelId = "PUSH_NOTIFICATIONS"
    /**
     * The three services are injected lazily by Koin, so each is resolved on first access.
     */
    private val utilsService: PushTokenHandler by inject()
    private val apiService: DataServiceSource by inject()
    private val navigator: WebUtils by inject()
    override fun onCreate() {
        super.onCreate()
        // Pairs with removal in onDestroy. On add, the registry replays events up to the current
        // state, so isForeground turns true at once if the app is already started.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    /**
     * These are process-wide events: ON_START fires when the first activity starts and ON_STOP
     * after the last one stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForegroundStart() {
        isForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onForegroundStop() {
        isForeground = false
    }

    private fun setBadgeCount(count: Int) {
        if (applicationContext != null) {
            // Zero or negative counts clear the badge instead of showing a number.
            if (count > 0) {
                ShortcutBadger.applyCount(applicationContext, count)
            } else {
                ShortcutBadger.removeCount(applicationContext)
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val dataPayload: Map<String, String> = remoteMessage.data
        // Messages carrying this key are dropped before any badge, navigation or notification
        // work.
        if(dataPayload.containsKey("af-uinstall-tracking")) {
            // IGNORE af-uinstall-tracking events
            return
        }
        val url: String? = if (dataPayload.containsKey("I")) dataPayload.getValue("I") else null
        // Missing keys resolve to an empty string
        val data = dataPayload.withDefault { "" }
        // URL messages always reach handleUrlMessage, which checks the foreground state itself.
        // Other messages show a notification only in background and are dropped in foreground.
        if (hasText(url)) handleUrlMessage(data) else if(!isForeground) showDataNotification(data)
    }

    override fun onNewToken(token: String) {
        // Empty tokens are not passed on to handleToken.
        if(!TextUtils.isEmpty(token)) {
            Timber.tag("DEVICE_TOKEN").d("Calling handleToken from onNewToken: %s", token)
            utilsService.handleToken(token, apiService.getDataService())
        }
    }

    private fun randomNotificationId(): Int {
        // nextInt(8999) yields 0..8998, so ids fall in 1000..9998. Distinct draws keep
        // notifications from replacing each other, though repeats are possible.
        return Random().nextInt(8999) + 1000
    }

    fun hasText(url: String?) = url != null && !TextUtils.isEmpty(url)

    fun showDataNotification(data: Map<String, String>?) {
        Timber.tag("DEVICE_TOKEN").d("onMessageReceived")
        val title = data?.getValue("title")
        val message = data?.getValue("message")
        val urlHideBar = data?.getValue("U")
        val avatar = data?.getValue("A")
        val heartbeat = data?.getValue("SP")
        // The value "true" in any letter case gives true, other non-empty text gives false, and an
        // empty or missing value gives null, which takes the notification branch below.
        val isHeartbeat = if (!heartbeat.isNullOrEmpty()) heartbeat.toBoolean() else null
        // With the defaulted map from onMessageReceived every lookup yields a string, so this
        // returns early only when data itself is null.
        if (allNull(message, urlHideBar, avatar, heartbeat)) return
        Timber.tag(channelId).d("Title: $title")
        Timber.tag(channelId).d("Message: $message")
        Timber.tag(channelId).d("UrlHideBar: $urlHideBar")
        Timber.tag(channelId).d("Avatar: $avatar")
        if(data?.getValue("af-uinstall-tracking").equals("true")) return
        if (isHeartbeat == true) {
            // The heartbeat needs a token saved under sharedPreferencesToken. Without one nothing
            // is sent, and no notification is shown either.
            val getToken: String? = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .getString("sharedPreferencesToken", null)
            getToken?.let {
                // Both callbacks only log, so a failed heartbeat has no further effect.
                apiService.getDataService().heartbeat(it, "8.17.2",object : Callback<Result<*>> {
                            override fun success(result: Result<*>, response: Response) {
                                Timber.tag(channelId).d("success heartbeat")
                            }
                            override fun failure(error: RetrofitError) {
                                Timber.tag(channelId).d("failure heartbeat")
                            }
                        })
            }
        } else {
            // Without an avatar the notification is shown at once, with no large icon.
            if (avatar.isNullOrEmpty()) {
                showNotification(title, message, urlHideBar, null)
            } else {
                // Get the notification avatar
                val target: com.bumptech.glide.request.target.CustomTarget<Bitmap> =
                    object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap,
                        transition: Transition<in Bitmap>?) {
                        showNotification(title, message, urlHideBar, resource)
                    }

                    // A failed load still shows the notification, just without the bitmap.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        showNotification(title, message, urlHideBar, null)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                }
                // Load the avatar on the main thread
                Handler(applicationContext.mainLooper).post(object : Runnable {
                    override fun run() {
                        // If isActivityAlive returns false for this context, the runnable ends
                        // without loading and no notification appears for this message.
                        if (isActivityAlive(this@MyFirebaseMessagingService.applicationContext)) {
                            avatar?.let {
                                if (it.isNotEmpty()) {
                                    Glide.with(this@MyFirebaseMessagingService.applicationContext)
                                        .asBitmap()
                                        .load(it)
                                        .placeholder(R.mipmap.app_icon)
                                        .into(target)
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    fun handleUrlMessage(data: Map<String, String>?) {
        val url: String? = if (data != null) data.getValue("U") else null
        // The badge is applied before the foreground check, so it updates in foreground and
        // background alike.
        applyBadge(data)
        navigator.getLocalizedString(this@MyFirebaseMessagingService, url)

        // In foreground only the badge and navigator calls run. The notification is added only
        // when the app is in background.
        if (!isForeground) showDataNotification(data)
    }

    private fun showNotification(
        title: String?,
        text: String?,
        url: String?,
        bitmap: Bitmap?,
    ) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = buildNotification(title, text, url, bitmap)
        // Channels exist only from Android O. Creating an already existing channel again on each
        // notification is accepted by the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(usersChannelId,
                usersChannelName,
                NotificationManager.IMPORTANCE_HIGH))
        }
        notificationManager.notify(randomNotificationId(), notification)
    }

    private fun applyBadge(data: Map<String, String>?) {
        try {
            // A missing Badge arrives as "" and, like any non-numeric value, fails toInt. The
            // exception is swallowed and the badge stays as it was.
            data?.getValue("Badge")?.let {
                setBadgeCount(it.toInt())
            }
        } catch (ignored: Exception) {
        }
    }

    fun buildNotification(
        title: String?,
        text: String?,
        url: String?,
        bitmap: Bitmap?,
    ): Notification {
        // With an empty or null url no content intent is set, so tapping the notification does not
        // open the app.
        val intent = if (!url.isNullOrEmpty()) createLaunchIntent(url) else null
        // BigTextStyle shows the full text when expanded, while setContentText below gives the
        // collapsed single line.
        val style: NotificationCompat.BigTextStyle = NotificationCompat.BigTextStyle().bigText(text)
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(applicationContext)
            .setSmallIcon(R.drawable.ic_stat_heart)
            .setStyle(style)
            .setColor(applicationContext.color(R.color.color_primary))
            .setAutoCancel(true)
            .setPriority(1)
            .setDefaults(2)
            .setChannelId(usersChannelId)
        if (intent != null) {
            builder.setContentIntent(intent)
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title)
        }
        if (!TextUtils.isEmpty(text)) {
            builder.setContentText(text)
        }
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
        }
        return builder.build()
    }

    private val usersChannelId: String
        get() {
            // Always resolves to "Users Channel ID mX".
            var id = "Users Channel ID"
            try {
                val storeName = "mX"
                id = "$id $storeName"
            } catch (ignored: Exception) {
            }
            return id
        }

    private val usersChannelName: String
        get() {
            // Always resolves to "Users Channel mX".
            var id = "Users Channel"
            try {
                val storeName = "mX"
                id = "$id $storeName"
            } catch (ignored: Exception) {
            }
            return id
        }

    private fun createLaunchIntent(urlLaunch: String): PendingIntent {
        val intent = Intent(this, MainActivity::class.java).also {
            // SINGLE_TOP reuses MainActivity when it is already on top, delivering the URL extra
            // through onNewIntent.
            it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            it.putExtra("URL", urlLaunch)
        }
        // A random request code keeps each PendingIntent separate, because extras are ignored when
        // matching pending intents. FLAG_ONE_SHOT lets each one fire only once.
        return PendingIntent.getActivity(
            this, randomNotificationId(), intent, PendingIntent.FLAG_ONE_SHOT)
    }
    fun allNull(
        s: String?,
        s2: String?,
        s3: String?,
        s4: String?,
    ): Boolean {
        // Empty strings count as present, so only four real nulls make this true.
        return s == null && s2 == null && s3 == null && s4 == null
    }

}
