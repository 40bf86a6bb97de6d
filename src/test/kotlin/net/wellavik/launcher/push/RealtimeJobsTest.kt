/*
 * Runs the realtime event path end to end under Robolectric. Each test starts the app with its
 * realtime domain pointed at the stub server's realtime port, posts events to the server's event
 * endpoint, and waits for the app's reaction in the view tree or in the chat badge count. The
 * channel-auth endpoint is redirected through a system property set once before all tests, and its
 * earlier value is restored after them. The app process is ended after each test.
 */
package net.wellavik.launcher.push

import java.net.URL
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.MainScreenHost.open
import net.wellavik.launcher.MainScreenHost.signIn
import net.wellavik.launcher.MainScreenHost.startApp
import net.wellavik.launcher.MainScreenHost.viewWithText
import net.wellavik.launcher.MainScreenHost.waitFor
import net.wellavik.launcher.MainScreenHost.waitUntil
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer

/**
 * Realtime events, from the app's start: the signed-in planner's private channel on the realtime
 * stand-in (stubs/server/stubserver/RealtimeEndpoints), which the app reaches through its
 * App$DomainRealtime setting and whose channels it authorizes at its pusherEndPoint setting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RealtimeJobsTest {

    companion object {
        private lateinit var server: StubServer
        /**
         * The value setProperty returns, kept for restoring; when it is null the property had no
         * earlier value and is left as this class set it.
         */
        private var endPoint: String? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = Device.startServer()
            endPoint = System.setProperty("kalues.pusherEndPoint", "https://localhost:${server.port()}/pusher/auth")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            endPoint?.let { System.setProperty("kalues.pusherEndPoint", it) }
            server.stop()
        }
    }

    @After
    fun endApp() = Device.endProcess()

    /** Sends an event to a channel through the stand-in; gives how many sockets it reached. */
    private fun send(channel: String, event: String, data: String): Int {
        val connection = Device.open(URL("https://localhost:${server.port()}/pusher/events"))
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        val body = com.google.gson.JsonObject().apply { addProperty("channel", channel); addProperty("event", event); addProperty("data", data) }
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        // reached counts the sockets subscribed to the channel; 0 means the app hasn't subscribed
        // yet.
        return connection.inputStream.use { com.google.gson.JsonParser.parseString(it.readBytes().decodeToString()) }.asJsonObject["reached"].asInt
    }

    @Test
    fun `a lead event on the planner's channel shows its in-app notification, and a chat event its unread count, also after a picture (G8)`() {
        // The dollar sign is escaped, so the key is literally App$DomainRealtime.
        val koin = startApp(server, mapOf("App\$DomainRealtime" to "localhost:${server.realtimePort()}"))
        // The planner's private channel name is private- followed by the signed-in user's id.
        val channel = "private-" + signIn(koin).userId
        val activity = open()

        val lead = """{"id":"31","eventType":"newLead","title":"New request","body":"Anna asked for a quote"}"""
        // Resending until exactly one socket is reached both waits for the subscription and
        // delivers the lead, so the banner check needs no further send.
        waitUntil("the planner's channel subscribed") { send(channel, "lead", lead) == 1 }
        waitFor("the lead's banner") { activity.window.decorView.viewWithText("New request\nAnna asked for a quote") }

        send(channel, "chat", """{"text":"<b>Hi</b>, are you free on Saturday?","conversationId":"12","unreadCount":3}""")
        // The unread count is read from the ChatbotUi held in Koin, here 3 as the event sent it.
        waitUntil("the chat's unread count") { koin.get<ChatbotUi>().getBadgeCount() == 3 }

        // A message with a picture doesn't stop the channel: the next message is counted too.
        send(channel, "chat", """{"text":"A photo","imageUrl":"https://localhost/photo.jpg","conversationId":"12","unreadCount":4}""")
        send(channel, "chat", """{"text":"Did you see it?","conversationId":"12","unreadCount":5}""")
        // Waiting for 5 rather than 4 shows the message after the picture was handled too.
        waitUntil("the unread count after a picture") { koin.get<ChatbotUi>().getBadgeCount() == 5 }
    }
}
