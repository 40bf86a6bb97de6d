/*
 * Carries a menu entry's show-tracking values (three strings, two ints) through a Parcel, builds
 * them from the domain TrackingParams, and turns them into TrackShowTracking. writeToParcel and
 * CREATOR must keep the same field order.
 */
package net.wellavik.launcher.presentation.homescreen.model.trackingparams

import android.os.Parcel
import android.os.Parcelable
import net.wellavik.domain.common.model.TrackingParams
import net.wellavik.launcher.tracking.model.TrackShowTracking

/** The show tracking of a menu entry. */
data class TrackShow(
    val trackC: String,
    val trackA: String,
    val trackL: String,
    val trackV: Int,
    val trackNI: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trackC)
        parcel.writeString(trackA)
        parcel.writeString(trackL)
        parcel.writeInt(trackV)
        parcel.writeInt(trackNI)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrackShow> {
            // Fields are read back in the order writeToParcel wrote them. A null string comes back
            // as "".
            override fun createFromParcel(parcel: Parcel) = TrackShow(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt(),
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<TrackShow?> = arrayOfNulls(size)
        }
    }
}

val TrackingParams.map: TrackShow
    get() = TrackShow(trackC, trackA, trackL, trackV, trackNI)

fun TrackShow.getToShowTracking() = TrackShowTracking(
    dataTrackC = trackC,
    dataTrackA = trackA,
    dataTrackL = trackL,
    dataTrackNi = trackNI,
    dataTrackV = trackV
)

/** The same tracking, under the name the legacy home screen reads. */
val TrackShow.toShowTracking: TrackShowTracking
    /**
     * Without this JvmName the getter's JVM name would clash with the getToShowTracking extension
     * function, which has the same receiver and signature.
     */
    @JvmName("toShowTrackingValue") get() = getToShowTracking()
