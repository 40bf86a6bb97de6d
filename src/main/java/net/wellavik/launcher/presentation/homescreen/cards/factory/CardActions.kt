package net.wellavik.launcher.presentation.homescreen.cards.factory

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards

/**
 * Actions that the cards components can trigger.
 */
interface CardActions {

    fun reset()

    /**
     *  Binds data to a ViewHolder.
     *  @param holder The ViewHolder to bind.
     */
    fun bindViewHolder(holder: RecyclerView.ViewHolder)

    /**
     *  Shows the specified preloaded cards.
     *  @param cards The PreloadedCards instance containing the cards to display.
     */
    fun showCards(cards: PreloadedCards?)

    /**
     *  Launches a URL with an optional session ID.
     *  @param url The URL to be loaded.
     *  @param sessionId Optional session identifier.
     */
    fun launchUrlWithSession(url: String, sessionId: String? = null)

    /**
     *  Launches a URL with an optional title.
     *  @param url The URL to be loaded.
     *  @param title Optional title for the URL.
     */
    fun launchUrl(url: String, title: String? = null)

    /**
     *  Tracks a custom event.
     *  @param category The event category.
     *  @param action Optional action being tracked.
     *  @param label Optional label providing additional context.
     */
    fun trackCustomEvent(category: String, action: String? = null, label: String? = null)

    fun refresh()

    /**
     * Selects the card at the given index.
     */
    fun selectCard(index: Int)

    /**
     * The cards last shown, or null before any were.
     */
    fun getPreloadedCards(): PreloadedCards?
}
