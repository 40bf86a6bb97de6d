/*
 * Runs the guest layer model's action. A null model or a null action makes the call do nothing.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlayer.model.GuestLayerModel

class GuestLayerAction(
    private val model: GuestLayerModel?
) : () -> Unit {
    override fun invoke() {
        model?.action?.invoke()
    }
}
