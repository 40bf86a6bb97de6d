/*
 * Shows a blocking upgrade screen whose logo, title, message and button label all come from remote
 * configuration, with the button opening the configured store URL. attachBaseContext applies the
 * resource locale before onCreate runs, then onCreate inflates the layout and fills the views.
 * Each view is looked up with ?.also, so an id missing from the layout is skipped silently.
 */
package net.wellavik.launcher.presentation.screens.updatinglayer

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.sendIntentUrl
import net.wellavik.libraries.android.extensions.setLocale
import org.koin.android.ext.android.inject

class UpgradeLayerActivity : AppCompatActivity() {
    /**
     * Koin resolves this lazily on first access, which happens inside bindViews.
     */
    val remoteConfigManager: RemoteConfigManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_layer)
        // Must follow setContentView; before inflation every findViewById returns null and every
        // block would be skipped.
        bindViews()
    }

    fun bindViews() {
        findViewById<ImageView>(R.id.logo)?.also { logo ->
            logo.loadUrl(remoteConfigManager.getUpgradeScreenIconUrl())
        }

        findViewById<TextView>(R.id.title)?.also { title ->
            title.text = remoteConfigManager.getUpgradeScreenTitle()
        }

        findViewById<TextView>(R.id.message)?.also { message ->
            message.text = remoteConfigManager.getUpgradeScreenMessage()
        }

        findViewById<TextView>(R.id.download)?.also { download ->
            download.text = remoteConfigManager.getUpgradeScreenActionTitle()
            download.setOnClickListener {
                // The URL is read from remote config at click time, not when the view is bound.
                sendIntentUrl(remoteConfigManager.getUpgradeScreenAppstoreUrl())
            }
        }
    }

    /**
     * Reads locale_language and locale_country from the incoming context's resources and passes
     * them to setLocale before super gets the context.
     */
    override fun attachBaseContext(base: Context) {
        base.apply {
            val language: String = getString(R.string.locale_language)
            val country: String = getString(R.string.locale_country)
            setLocale(language, country)
        }
        super.attachBaseContext(base)
    }
}
