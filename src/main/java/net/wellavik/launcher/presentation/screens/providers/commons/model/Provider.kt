package net.wellavik.launcher.presentation.screens.providers.commons.model

import androidx.annotation.Keep
import com.google.gson.JsonElement
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams

/**
 * The vendor directory as the vendors API answers it: cities, search suggestions, vendor
 * categories, filters and vendors, each list with the tracking info of its screen.
 */
@Keep
class Provider {

    /**
     * A place to search vendors in: a town, a region (ids with the "r_" prefix) or a province, or
     * a geozone; or one of the two entries of the city search ("near to me", "remove filters").
     */
    @Keep
    data class City(
        var home: Boolean? = null,
        val townId: String? = null,
        val townName: String? = null,
        val regionId: String? = null,
        val regionName: String? = null,
        val geozoneId: String? = null,
        val geozoneName: String? = null,
        val geoPreferencesId: String? = null,
        val resultType: String? = null,
        val nearToMe: Boolean? = null,
        val removeFilters: Boolean? = null,
        var clickable: Boolean? = null
    ) {
        /** The name the city search shows: the town, else the geozone, else the region. */
        val displayName: String?
            get() = townName?.takeIf { it.isNotEmpty() } ?: geozoneName?.takeIf { it.isNotEmpty() } ?: regionName
    }

    @Keep
    class CityGroup(val items: List<City>)

    /**
     * A search suggestion: a category group or sector (opened as a filtered list) or a page (url).
     */
    @Keep
    data class Suggest(
        val id: String? = null,
        val display: String? = null,
        val type: String? = null,
        val groupId: String? = null,
        val sectorId: String? = null,
        val url: String? = null
    ) {
        enum class Type(val value: String) { GROUP("group"), SECTOR("sector") }
    }

    @Keep
    class SuggestGroup(val items: List<Suggest>?)

    @Keep
    class VendorCategoryGroup(val items: List<VendorCategory>, val trackingInfo: JsonElement?)

    @Keep
    class VendorCategory(
        val id: String?,
        val groupId: String?,
        val sectorId: String?,
        val thumb: String?,
        val title: String?,
        val descSector: String?,
        val subCategories: List<SubCategory>?,
        val highlighted: Boolean?
    )

    @Keep
    class SubCategory(val groupId: String?, val sectorId: String?, val title: String?, val highlighted: Boolean?)

    @Keep
    class Filters(
        val item: List<net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup>?,
        val trackingInfo: JsonElement?
    )

    @Keep
    class VendorGroup(val items: List<Vendor>)

    /**
     * A vendor of a list. Rows that are not vendors (the suggestions' header, button, near title
     * and near items) are vendors with only that field set.
     */
    @Keep
    class Vendor(
        val companyId: String? = null,
        val companyName: String? = null,
        val companySummary: String? = null,
        val categoryName: String? = null,
        val townName: String? = null,
        val provinceName: String? = null,
        val url: String? = null,
        val buttonUrl: String? = null,
        val mainPhoto: String? = null,
        val images: Images? = null,
        val outstanding: String? = null,
        val numVideos: Int? = null,
        val num3DTours: Int? = null,
        val reviews: Review? = null,
        val discount: Int? = null,
        val numPromos: Int? = null,
        val guests: String? = null,
        val price: String? = null,
        val priceText: String? = null,
        val availability: Availability? = null,
        val disposition: Boolean? = null,
        var favorite: Boolean? = null,
        val trackingParams: ProvidersTrackingParams? = null,
        val trackingClicks: String? = null
    ) {
        var pinLocationText: String? = null
        var pinLocationIcon: String? = null
        var suggestButton: DirectoryLink? = null
        var suggestNearTitle: String? = null
        var suggestNearItem: Item? = null
        var isVendorSnippetExpanded: Boolean = false

        val isFavorite: Boolean?
            get() = favorite

        @Keep
        class Item(val title: String?, val counter: String?, val url: String?) {
            val isValid: Boolean
                get() = !title.isNullOrEmpty() && !url.isNullOrEmpty()
        }

        @Keep
        class Review(
            val showStarsInResultsList: Boolean?,
            val reviewsVisibleForVendor: Boolean?,
            val reviewsRatio: Int?,
            val numReviews: String?
        )

        @Keep
        class Images(val urlList: List<String?>?, val link: ImagesLink?)

        @Keep
        class ImagesLink(val title: String?, val icon: String?, val background: String?)

        @Keep
        class Availability(val label: String?)
    }
}
