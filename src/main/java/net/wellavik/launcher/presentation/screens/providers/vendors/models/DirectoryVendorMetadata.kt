/*
 * Holds a parsed vendor directory response: paging counts, the searched location, result vendors,
 * suggestions, spotlight cards and a banner, each block with its own nested class. Every class
 * carries @Keep, so code shrinking leaves the field names that reflective JSON mapping relies on.
 * Location values are exposed through getters that read the city on each access, and the page
 * title is parsed out of trackingInfo on demand.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.models

import androidx.annotation.Keep
import com.google.gson.JsonElement
import net.wellavik.data.base.TrackingInfo
import net.wellavik.launcher.presentation.screens.providers.commons.model.DirectoryLink
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.libraries.base.interfaces.JsonConverter

@Keep
class DirectoryVendorMetadata(
    val totalItems: Int?,
    val itemsPerPage: Int?,
    val numPage: Int?,
    val location: Provider.City?,
    val isBroadSearch: Int?,
    val items: List<Provider.Vendor>?,
    val suggest: SuggestVendor?,
    val spotlight: Spotlight?,
    val trackImpressions: List<String>?,
    val sectorId : String?,
    val groupId : String?,
    val banner: Banner?,
    var trackingInfo: JsonElement?
) : JsonConverter {
    /**
     * Each of these getters returns null whenever location is null.
     */
    val geoPreferencesId: String? get() = location?.geoPreferencesId
    val geozoneName: String? get() = location?.geozoneName
    val regionName: String? get() = location?.regionName
    val townName: String? get() = location?.townName
    /**
     * Parses trackingInfo into TrackingInfo on every read and returns its title, or null when
     * trackingInfo is absent.
     */
    val pageTitle: String?
        get() {
            return trackingInfo?.let { it.jsonTo(TrackingInfo::class) }.run {
                this?.title
            }
        }

    @Keep
    class SuggestVendor(
        val title: String?,
        val icon: String?,
        val button: DirectoryLink?,
        val items: List<Provider.Vendor>?,
        val near: Near?,
    )

    @Keep
    class Near(
        val title: String?,
        val items: List<NearItem>?,
    )

    @Keep
    class NearItem(
        val title: String?,
        val counter: String?,
        val url: String?,
    )

    @Keep
    class Link(
        val title: String,
        val url: String
    )

    @Keep
    class Banner(
        val icon: String,
        val link: Link,
        val title: String
    )

    @Keep
    class Spotlight(
        val items: List<SpotlightItem>?,
    )

    /**
     * reviews is typed as Provider.Vendor.Review, which the spotlight adapter reads for stars and
     * the review count. trackingParams stays raw JSON until the request-pricing button parses it.
     */
    @Keep
    class SpotlightItem(
        val companyId: String?,
        val companyName: String?,
        val mainPhoto: String?,
        val url: String?,
        val buttonUrl: String?,
        val reviews: Provider.Vendor.Review?,
        val trackingParams: JsonElement?
    )

    @Keep
    class Review(
        val showStarsInResultsList: Boolean?,
        val reviewsVisibleForVendor: Boolean?,
        val reviewsRatio: Int?,
        val numReviews: String?,
    )
}
