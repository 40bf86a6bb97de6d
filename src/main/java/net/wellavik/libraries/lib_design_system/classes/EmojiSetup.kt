/*
 * Sets up the process-wide EmojiCompat to fetch the Noto Color Emoji Compat font from the Google
 * Play services font provider, checked against FontCertificates.
 */
package net.wellavik.libraries.lib_design_system.classes

import android.content.Context
import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig
import net.wellavik.libraries.lib_design_system.FontCertificates

class EmojiSetup{
    fun initEmojiCompat(context: Context) {
        val config = FontRequestEmojiCompatConfig(
            context,
            FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                FontCertificates.certificates
            )
        )
        // setReplaceAll(true) makes EmojiCompat draw every emoji with the downloaded font, not
        // only the emoji the system lacks.
        EmojiCompat.init(config.setReplaceAll(true))
    }
}
