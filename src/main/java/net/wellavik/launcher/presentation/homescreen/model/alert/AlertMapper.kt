/*
 * Copies network AlertData into Alert field by field; appearanceDelay is passed by position.
 */
package net.wellavik.launcher.presentation.homescreen.model.alert

import net.wellavik.data.network.models.homescreen.AlertData

val AlertData.map: Alert get() {
    return Alert(type = type, title = title, subtitle = subtitle, url = url, appearanceDelay, imageUrl = imageUrl)
}
