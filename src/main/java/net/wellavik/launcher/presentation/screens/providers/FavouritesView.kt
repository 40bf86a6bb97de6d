/*
 * Declares the favourites list a providers screen exposes.
 */
package net.wellavik.launcher.presentation.screens.providers

import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup

interface FavouritesView {
    val favouriteCount: Int
    fun showFavouriteError(error: String)
    fun clearFavourites()
    /**
     * The result is nullable, so callers must handle null.
     */
    fun getFavourite(position: Int): FavouriteGroup.Favourite?
    fun onCleared()

}
