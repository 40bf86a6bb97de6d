/*
 * Makes a menu section parcelable by hand. writeToParcel puts the title and then the children, and
 * CREATOR reads them back in that same order.
 */
package net.wellavik.launcher.presentation.homescreen.model.menu

import android.os.Parcel
import android.os.Parcelable

/** A titled group of menu entries. */
data class MenuSection(
    val title: String?,
    val children: List<MenuItem>?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeTypedList(children)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MenuSection> {
            // A null children list round-trips as null; MenuItem.CREATOR rebuilds each entry.
            override fun createFromParcel(parcel: Parcel) =
                MenuSection(parcel.readString(), parcel.createTypedArrayList(MenuItem.CREATOR))

            override fun newArray(size: Int): Array<MenuSection?> = arrayOfNulls(size)
        }
    }
}
