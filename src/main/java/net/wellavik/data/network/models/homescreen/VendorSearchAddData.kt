/*
 * Model holding a single nullable url on top of DefaultResponse.
 */
package net.wellavik.data.network.models.homescreen

import net.wellavik.data.network.response.DefaultResponse

data class VendorSearchAddData(
    val url: String?
) : DefaultResponse()
