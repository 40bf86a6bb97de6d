package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlayer.model

/**
 * The guest layer card: its texts, and the action its button runs (opening the guest layer).
 */
class GuestLayerModel(
    val title: String,
    val description: String,
    val iconUrl: String?,
    val buttonText: String?
) {
    var action: (() -> Unit)? = null
        private set

    fun setOnOpen(action: () -> Unit) {
        this.action = action
    }

    fun setOnActionListener(action: () -> Unit) = setOnOpen(action)
}
