package net.wellavik.launcher.presentation.screens.providers.favorites.model

import androidx.annotation.Keep

/** The vendors the user saved, as the vendors API answers them. */
@Keep
class FavouriteGroup(val title: String?, val items: List<Favourite>?) {
    @Keep
    class Favourite(val companyId: String?, val companyName: String?, val categoryName: String?, val url: String?)
}
