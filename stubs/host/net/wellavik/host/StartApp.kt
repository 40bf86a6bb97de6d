package net.wellavik.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The start command's host (run by ./start.sh; not part of the test suite): starts the stand-in
 * server, boots the app's own MainApplication on the device stand-in, launches the manifest's
 * launcher activity and follows the activities it starts. For each screen it writes the visible
 * texts (NN-Activity.txt) and a picture (NN-Activity.png) to target/screens.
 *
 * Input (JVM properties): start.data=<uri> launches with ACTION_VIEW and that data; start.extra.<key>=
 * <value> adds string extras (e.g. start.extra.U for a push link); start.click=<text>[;<text>...]
 * clicks, in order, the first shown view with that text once a screen shows it;
 * firebase.remoteconfig.<key>=<value> sets remote config values (read on fetch).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = net.wellavik.launcher.MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val out = File(System.getProperty("start.out", "target/screens")).apply {
        deleteRecursively()
        mkdirs()
    }
    private val clicks = System.getProperty("start.click").orEmpty().split(';').filter { it.isNotBlank() }.toMutableList()

    @Test
    fun start() {
        val server = Device.startServer()
        try {
            Device.prepare(Device.serverDomain(server))
            val app = RuntimeEnvironment.getApplication()
            Device.startProviders()
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply {
                System.getProperty("start.data")?.let { action = Intent.ACTION_VIEW; data = Uri.parse(it) }
                System.getProperties().stringPropertyNames().filter { it.startsWith("start.extra.") }
                    .forEach { putExtra(it.removePrefix("start.extra."), System.getProperty(it)) }
            }
            var screen = 0
            while (intent != null && screen < MAX_SCREENS) {
                screen++
                val activity = launch(intent)
                intent = followClicks(activity) ?: nextStarted(activity)
                record(screen, activity)
                println("screen $screen: ${activity.javaClass.name}" + (intent?.let { " -> ${it.component?.className ?: "${it.action} ${it.dataString}"}" } ?: ""))
                // An intent for another app (a browser, the store) ends the walk: there is nothing here to follow.
                if (intent?.component?.packageName != app.packageName) intent = null
            }
        } finally {
            Device.endProcess()
            server.stop()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Lets the screen's background work finish, then returns the activity it started, if any. */
    private fun nextStarted(activity: Activity): Intent? {
        val deadline = System.currentTimeMillis() + SETTLE_MILLIS
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
            if (activity.isFinishing && System.currentTimeMillis() > deadline - SETTLE_MILLIS / 2) break
            Thread.sleep(50)
        }
        return null
    }

    private fun followClicks(activity: Activity): Intent? {
        while (clicks.isNotEmpty()) {
            shadowOf(Looper.getMainLooper()).idle()
            val target = shownViews(activity.window.decorView).firstOrNull { (it as? TextView)?.text?.toString() == clicks.first() }
                ?: return null
            clicks.removeAt(0)
            target.performClick()
            nextStarted(activity)?.let { return it }
        }
        return null
    }

    private fun record(screen: Int, activity: Activity) {
        val name = "%02d-%s".format(screen, activity.javaClass.simpleName)
        val root = activity.window.decorView
        val texts = shownViews(root).mapNotNull { (it as? TextView)?.text?.toString()?.takeIf(String::isNotBlank) }
        File(out, "$name.txt").writeText(activity.javaClass.name + "\n" + texts.joinToString("\n") + "\n")
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun shownViews(view: View): List<View> =
        if (!view.isShown) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shownViews(group.getChildAt(it)) } } ?: emptyList())

    private companion object {
        const val MAX_SCREENS = 8
        const val SETTLE_MILLIS = 3_000L
    }
}
