package net.wellavik.planner.features.gallery.managers

import io.reactivex.Single
import net.wellavik.planner.features.gallery.models.GalleryItem
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The gallery's listing, at the address a web page hands to appGallery: a JSON array of items.
 */
interface GalleryApi {

    @GET
    fun items(@Url url: String): Single<List<GalleryItem>>
}
