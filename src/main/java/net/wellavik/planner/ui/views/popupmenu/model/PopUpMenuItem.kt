/*
 * Data for one popup menu cell, copied field by field into PopUpMenuItemView.
 */
package net.wellavik.planner.ui.views.popupmenu.model

import androidx.annotation.DrawableRes

data class PopUpMenuItem(
    @DrawableRes val drawableRes: Int,
    val title: String,
    val contentActionDescription: String?,
    val action: (() -> Unit)?,
)
