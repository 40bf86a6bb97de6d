package net.wellavik.launcher.commons.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager

/**
 * ClipboardHelper is a utility class that copies text to the clipboard, checks whether apps are installed
 * and launches them.
 *
 * @property [context] The context used to access the system services.
 */
class ClipboardHelper(
    private val context: Context
) {

    /**
     * Copies the provided text to the device's clipboard.
     *
     * @param label The label that describes the clipboard content. This appears in some UI components.
     * @param text The text to be copied to the clipboard.
     *
     * This function retrieves the clipboard service, creates a ClipData object with the provided label and text,
     * and sets it as the primary clip.
     */
    fun copyToClipboard(label: String, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
    }

    // Compares the given country code with this build's country, ignoring case.
    private fun isBuildCountry(countryCode: String): Boolean {
        // Only "mX", in any letter case, returns true.
        return countryCode.equals("mX", ignoreCase = true)
    }

    fun isPackageInstalled(uri: String): Boolean {
        val packageManager = context.packageManager
        return try {
            // Throws NameNotFoundException when the package is not found, which maps to false.
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (exception: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isPreferredAppInstalled(): Boolean {
        val packageName =
            if (isBuildCountry("US")) "com.weddingwire.guests" else "net.wellavik.android.wedshoots"
        return isPackageInstalled(packageName)
    }

    fun launchApp(appPackageName: String) {
        try {
            // Null when the package has no launch intent. The failure that follows is swallowed,
            // so nothing happens.
            val intent = context.packageManager.getLaunchIntentForPackage(appPackageName)
            context.startActivity(intent)
        } catch (appError: Exception) {
            // Do Nothing
        }
    }
}
