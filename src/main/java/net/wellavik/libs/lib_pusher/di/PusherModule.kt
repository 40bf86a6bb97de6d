package net.wellavik.libs.lib_pusher.di

import com.pusher.client.ChannelAuthorizer
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.util.HttpChannelAuthorizer
import net.wellavik.launcher.environment.interfaces.KeyValueStore
import net.wellavik.libs.lib_pusher.PusherClient
import net.wellavik.libs.lib_pusher.PusherClientImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * host is the Pusher app key (MainApplication passes the production or pre-production key), and
 * signed channels are authorized at pusherEndPoint. The socket goes to the cluster's host, or to
 * the "host:port" that the device's App$DomainRealtime setting names, as the App$Domain* settings
 * point the app's other servers.
 */
fun createPusherModule(
    pusherEndPoint: String,
    signedPrefix: String,
    anonymousPrefix: String,
    host: String,
    pusherCluster: String,
): Module = module {
    single<PusherClient> {
        val socketHost = get<KeyValueStore>(named("publicPreferences")).getString("App\$DomainRealtime", "")
        PusherClientImpl(
            createPusher = {
                val options = PusherOptions()
                    .setCluster(pusherCluster)
                    // Built for each authorization, so a bad end point fails that subscription
                    // and not the app's start.
                    .setChannelAuthorizer(ChannelAuthorizer { channelName, socketId ->
                        HttpChannelAuthorizer(pusherEndPoint).authorize(channelName, socketId)
                    })
                if (socketHost.isNotEmpty()) {
                    options.setHost(socketHost.substringBefore(':')).setWssPort(socketHost.substringAfter(':', "443").toInt())
                }
                Pusher(host, options)
            },
            signedPrefix = signedPrefix,
            anonymousPrefix = anonymousPrefix,
            userDataStore = get(),
        )
    }
}
