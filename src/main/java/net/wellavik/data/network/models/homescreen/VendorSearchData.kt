/*
 * Wraps a nullable VendorSearchResponse, as results, within a DefaultResponse.
 */
package net.wellavik.data.network.models.homescreen

import net.wellavik.data.network.response.DefaultResponse

data class VendorSearchData(
    val results: VendorSearchResponse?
) : DefaultResponse()
