package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.view.View
import net.wellavik.launcher.presentation.screens.providers.VendorsView2
import net.wellavik.libraries.android.extensions.visibleOrGone

/**
 * The last row of the vendors list: a loading row while more pages are to come.
 */
class FooterController(private val itemView: View) {
    fun bind(vendorsView: VendorsView2) {
        itemView.visibleOrGone(vendorsView.getVendorSize() < vendorsView.getVendorCount())
    }
}
