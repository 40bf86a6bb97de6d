package net.wellavik.planner.features.gallery.managers

import android.app.Activity
import net.wellavik.planner.features.gallery.activities.GalleryActivity

/**
 * Opens the gallery a web page asks for with JavaScript appGallery(url, type): url is the address
 * of the gallery's listing, type the screen's flavor.
 */
class GalleryManager {

    fun openGallery(url: String?, type: String?, activity: Activity) {
        activity.startActivity(GalleryActivity.newIntent(activity, url, type))
    }
}
