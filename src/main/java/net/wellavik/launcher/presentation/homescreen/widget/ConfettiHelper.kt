/*
 * Plays a one-time confetti burst on a KonfettiView for each user, remembering in a
 * PreferenceStore that it was already shown. showConfetti builds a per-user key, checks the stored
 * flag, saves the flag and then starts the particle stream.
 */
package net.wellavik.launcher.presentation.homescreen.widget

import android.graphics.Color
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class ConfettiHelper {
    /**
     * Launches the confetti animation only if it was not already
     * marked as viewed for the given preference key
     */
    companion object ConfettiLauncher {
        /**
         * A null key counts as already viewed, so confetti is shown only when a key exists and its
         * stored flag is false.
         */
        fun isAlreadyViewed(key: String?, preferenceUtils: PreferenceStore): Boolean {
            return key?.let { preferenceUtils.getBoolean(it) } ?: true
        }

        /**
         * For example, shouldShow true and userId "42" give "preferences_confetti_viewed_42".
         */
        fun buildPreferenceKey(shouldShow: Boolean, userId: String?): String? {
            return if (shouldShow && userId != null) "preferences_confetti_viewed_$userId" else null
        }

        fun showConfetti(
            view: KonfettiView?,
            shouldShow: Boolean,
            userId: String?,
            preferenceUtils: PreferenceStore
        ) {
            val key = buildPreferenceKey(shouldShow, userId)
            if (!isAlreadyViewed(key, preferenceUtils)) {
                // The flag is saved before the view is checked, so a null view still uses up the
                // user's only showing.
                markViewed(key, preferenceUtils)
                view?.let {
                    it.build()
                        ?.addColors(
                            Color.parseColor("#19B5BC"),
                            Color.parseColor("#FFAC5A"),
                            Color.parseColor("#EAC448"),
                            Color.parseColor("#F76C6F"),
                            Color.parseColor("#48964D")
                        )
                        ?.setDirection(0.0, 359.0)
                        ?.setSpeed(1f, 5f)
                        ?.setFadeOutEnabled(true)
                        ?.setTimeToLive(2500L)
                        ?.addShapes(Shape.RECT, Shape.CIRCLE)
                        ?.addSizes(Size(12))
                        ?.setPosition(-50f, view.width + 50f, -50f, -50f)
                        ?.streamFor(150, 2500L)
                }
            }
        }

        fun markViewed(key: String?, preferenceUtils: PreferenceStore) {
            // Does nothing for a null key.
            key?.let { preferenceUtils.putBoolean(key, true) }
        }
    }
}
