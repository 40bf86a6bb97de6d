/*
 * Helpers for tabs built from the gpTab custom layout. createGPTab attaches that layout, and the
 * other helpers find views in it by id, so on a tab without it they change no views. The layout
 * holds a fallback image (tabImage), a URL-loaded icon (tabIcon) and a badge. loadTabIcon shows
 * one of the two image views depending on whether the Glide load succeeds, and setGPIcon fills the
 * fallback image.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import net.wellavik.libraries.lib_design_system.DesignSystemIds
import net.wellavik.libraries.lib_design_system.DesignSystemLayouts

fun TabLayout.Tab.loadTabIcon(url: String?) {
    val tabImage = customView?.findViewById<ImageView>(DesignSystemIds.tabImage)
    customView?.findViewById<ImageView>(DesignSystemIds.tabIcon)?.let {
        // A null url, a dead activity or an exception while starting the load all fall back to the
        // tabImage view.
        if (url != null && it.context.isActivityAlive()) {
            try {
                // The tab's own icon is the placeholder while the circle-cropped image loads.
                Glide.with(it.context)
                    .load(url)
                    .placeholder(icon)
                    .circleCrop()
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            tabImage?.gone()
                            it.visible()
                            // Returning false lets Glide still set the drawable into the icon
                            // view.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            tabImage?.visible()
                            it.gone()
                            return false
                        }
                    }).into(it)
            } catch (_: Throwable) {
                tabImage?.visible()
                it.gone()
            }
        } else {
            tabImage?.visible()
            it.gone()
        }
    }
}

fun TabLayout.createGPTab(): TabLayout.Tab {
    return newTab().apply {
        setCustomView(DesignSystemLayouts.gpTab)
    }
}

fun TabLayout.Tab.setBadge(count: Int) {
    val badge = customView?.findViewById<TextView>(DesignSystemIds.tabBadge)
    // The count is set even when it is zero or negative, but then the badge is hidden.
    badge?.text = "$count"
    badge?.visibleOrGone(count > 0)

}

fun TabLayout.Tab.setGPIconRes(iconRes: Int): TabLayout.Tab {
    val icon = ContextCompat.getDrawable(view.context, iconRes)
    return setGPIcon(icon)
}

fun TabLayout.Tab.setGPIcon(drawable: Drawable?): TabLayout.Tab {
    customView?.findViewById<ImageView>(DesignSystemIds.tabImage)?.apply {
        setImageDrawable(drawable)
    }

    // Returns the tab so calls can be chained.
    return this
}
