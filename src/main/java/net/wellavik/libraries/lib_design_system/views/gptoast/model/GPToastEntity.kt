/*
 * Bundles what one toast needs: a parent ViewGroup, a style, the text and an optional action.
 */
package net.wellavik.libraries.lib_design_system.views.gptoast.model

import android.view.ViewGroup

data class GPToastEntity(
    val parent: ViewGroup,
    val type: GPToastType,
    val message: String,
    val action: ToastAction?
)
