package net.wellavik.libs.lib_oauth.managers.callback

import android.content.Intent

/**
 * Receives the activities' onActivityResult calls and hands each result to the callback registered
 * for its request code, so the sign-in managers get the answers of the screens they start.
 */
interface ActivityResultListener {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun registerCallback(requestCode: Int, callback: (Int, Intent?) -> Unit)

    fun unregisterCallback(requestCode: Int)
}
