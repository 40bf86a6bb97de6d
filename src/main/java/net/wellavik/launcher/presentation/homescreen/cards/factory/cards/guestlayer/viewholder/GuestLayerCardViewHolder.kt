package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlayer.viewholder

import android.view.ViewGroup
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlayer.model.GuestLayerModel

/** The guest's card of the legacy home: its button opens the guest layer. */
class GuestLayerCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent) {

    fun bind(model: GuestLayerModel?) {
        show(model?.title, model?.description, model?.iconUrl, model?.buttonText) { model?.action?.invoke() }
    }
}
