/*
 * Holds a menu's optional logout button and optional section list, and flattens them into a Parcel
 * and back. writeToParcel and CREATOR must handle the same fields in the same order, with each
 * nullable value preceded by a 1 or 0 presence flag.
 */
package net.wellavik.launcher.presentation.homescreen.model.menu

import android.os.Parcel
import android.os.Parcelable

data class Menu(val logoutButton: MenuItem?, val items: List<MenuSection>?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes flag 1 followed by the item's own fields, or only 0 when absent; createFromParcel
        // reads this flag first to decide whether to read an item.
        logoutButton?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        items?.let {
            parcel.writeInt(1)
            // The count tells the reader how many sections follow; for example, flag 1, count 2,
            // then two sections. An empty list writes 1 then 0 and reads back as empty, not null.
            parcel.writeInt(it.size)
            it.forEach { menuSection ->
                menuSection.writeToParcel(parcel, 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Menu> {
            override fun createFromParcel(parcel: Parcel): Menu {
                return Menu(
                    logoutButton = if (parcel.readInt() != 0) MenuItem.CREATOR.createFromParcel(parcel) else null,
                    items = if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val itemList = arrayListOf<MenuSection>()
                        repeat(size) {
                            itemList.add(MenuSection.CREATOR.createFromParcel(parcel))
                        }
                        itemList
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<Menu?> {
                return arrayOfNulls(size)
            }
        }
    }
}
