/*
 * Holds the five data-track fields as Gson maps them. Each field is read from either its
 * hyphenated key or its camel-case alternate, and a key missing from the JSON leaves the field
 * null.
 */
package net.wellavik.libs.lib_tracking.data.entities

import com.google.gson.annotations.SerializedName

internal class TrackingData {
    /**
     * Gson accepts the alternate name only when reading. When writing, it always uses the
     * hyphenated value.
     */
    @SerializedName(value = "data-track-c", alternate = ["dataTrackC"])
    private var dataTrackC: String? = null

    @SerializedName(value = "data-track-a", alternate = ["dataTrackA"])
    private var dataTrackA: String? = null

    @SerializedName(value = "data-track-l", alternate = ["dataTrackL"])
    private var dataTrackL: String? = null

    @SerializedName(value = "data-track-ni", alternate = ["dataTrackNi"])
    private var dataTrackNi: Int? = null

    @SerializedName(value = "data-track-v", alternate = ["dataTrackV"])
    private var dataTrackV: Int? = null
}
