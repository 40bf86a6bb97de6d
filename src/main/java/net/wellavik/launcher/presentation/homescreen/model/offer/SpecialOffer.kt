/*
 * Hand-written Parcelable support for the special offers layer and its deals, plus a mapper from
 * the domain deals entity. Each CREATOR reads fields in exactly the order writeToParcel writes
 * them, and a null read back becomes an empty string or an empty list.
 */
package net.wellavik.launcher.presentation.homescreen.model.offer

import android.os.Parcel
import android.os.Parcelable
import net.wellavik.domain.homescreen.main.model.MainDealsEntity

/**
 * The special offers layer: the deals the user can pick and the link to all of them. Parcelable,
 * because the offers dialog keeps it in its arguments.
 */
data class SpecialOffer(
    val offers: List<Offer>,
    val viewAllTitle: String,
    val viewAllUrl: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Offers go first, then the two strings, matching createFromParcel's order.
        parcel.writeTypedList(offers)
        parcel.writeString(viewAllTitle)
        parcel.writeString(viewAllUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpecialOffer> {
            override fun createFromParcel(parcel: Parcel) = SpecialOffer(
                parcel.createTypedArrayList(Offer.CREATOR).orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty()
            )

            override fun newArray(size: Int): Array<SpecialOffer?> = arrayOfNulls(size)
        }
    }
}

/** One deal; checked records whether the user ticked it in the dialog. */
data class Offer(
    val id: String,
    val title: String,
    val description: String,
    val image: String,
    val isNew: Boolean,
    var checked: Boolean = false
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(image)
        // Booleans travel as ints, 1 for true and 0 for false; on reading, only 1 counts as true.
        parcel.writeInt(if (isNew) 1 else 0)
        // checked is written too, so a ticked offer stays ticked after a parcel round trip.
        parcel.writeInt(if (checked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Offer> {
            // A missing string reads back as empty, so id is never null after unparcelling.
            override fun createFromParcel(parcel: Parcel) = Offer(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt() == 1,
                parcel.readInt() == 1
            )

            override fun newArray(size: Int): Array<Offer?> = arrayOfNulls(size)
        }
    }
}

/**
 * Every mapped offer starts unchecked, since checked keeps its default of false.
 */
val MainDealsEntity.toSpecialOffer: SpecialOffer
    get() = SpecialOffer(
        offers = deals.map { Offer(it.id, it.title, it.description, it.image, it.isNew) },
        viewAllTitle = viewAllTitle,
        viewAllUrl = viewAllUrl
    )
