/*
 * Acts as a pass-through screen that runs the same step on creation and on every onNewIntent call.
 * That step builds a MainActivity intent, copies in the current intent's data URI as a "URL"
 * string and any Uri referrer, starts MainActivity, then finishes itself.
 */
package net.wellavik.launcher.presentation.screens.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.libraries.android.extensions.setLocale

class DeepLinkActivity : AppCompatActivity() {

    override fun attachBaseContext(base: Context) {
        // The locale is set on base before super attaches it, so this activity's resources use
        // that language and country.
        base.setLocale(base.getString(R.string.locale_language), base.getString(R.string.locale_country))
        super.attachBaseContext(base)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = ""
        handleDeepLink()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleDeepLink()
    }

    // Forwards the incoming link (and its referrer) to MainActivity and closes this screen.
    fun handleDeepLink() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
        // removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        getIntent()?.apply {
            data?.also {
                intent.putExtra("URL", it.toString())
            }
            getIntent().extras?.get(Intent.EXTRA_REFERRER)?.also { value ->
                if (value is Uri) {
                    intent.putExtra(Intent.EXTRA_REFERRER, value)
                }
            }
        }

        startActivity(intent)

        // Finishing right after the start keeps this screen out of the back stack.
        finish()
    }
}
