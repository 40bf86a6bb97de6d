/*
 * A menu entry that can nest further entries in its submenu and can be passed through a Parcel.
 * writeToParcel writes the strings and badge, then a flagged, counted submenu list, then a flagged
 * tracking value. CREATOR reads them back in exactly that order, so any change on one side must be
 * mirrored on the other.
 */
package net.wellavik.launcher.presentation.homescreen.model.menu

import android.os.Parcel
import android.os.Parcelable
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackShow

data class MenuItem(
    var title: String?,
    var icon: String?,
    var url: String?,
    var badge: Int,
    val submenu: List<MenuItem>?,
    val trackingParams: TrackShow?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(icon)
        parcel.writeString(url)
        parcel.writeInt(badge)
        // Each child writes itself with this same method, so nested submenus are written
        // depth-first, each with its own flag and count, inside the parent's data.
        submenu?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { menuSection ->
                menuSection.writeToParcel(parcel, 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        trackingParams?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MenuItem> {
            override fun createFromParcel(parcel: Parcel): MenuItem {
                val title = parcel.readString()
                val icon = parcel.readString()
                val url = parcel.readString()
                val badge = parcel.readInt()
                val submenu = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val itemList = arrayListOf<MenuItem>()
                    repeat(size) {
                        // Calls this same creator recursively, so each child consumes all of its
                        // own fields, including any deeper submenu, before the next child is read.
                        itemList.add(createFromParcel(parcel))
                    }
                    itemList
                } else {
                    null
                }
                val trackingParam = if (parcel.readInt() != 0) TrackShow.CREATOR.createFromParcel(parcel) else null
                return MenuItem(title, icon, url, badge, submenu, trackingParam)
            }

            override fun newArray(size: Int): Array<MenuItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
