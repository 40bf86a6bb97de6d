/*
 * A row holder for one guest event that pushes the title, subtitle and icon into its views as each
 * property is set. The values are also kept in backing fields.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.events

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.planner.multi.guestlist.GuestlistResourceIds
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderGuestEventBinding

class GuestEventViewHolder(val view: ViewHolderGuestEventBinding) : RecyclerView.ViewHolder(view.root) {
    var title: String? = null
        set(value) {
            field = value
            with(view.tvHolderGuestEventTitle) {
                text = value
                // This reads title after the field is assigned, so it uses the new value; a null
                // title leaves only a space before the accessibility label.
                contentDescription = "${title.orEmpty()} ${resources.getString(GuestlistResourceIds.a11y_event)}"
            }
        }
    var subtitle: String? = null
        set(value) {
            field = value
            view.tvHolderGuestEventSubtitle.text = value
        }
    var iconUrl: String? = null
        set(value) {
            field = value
            // A null URL skips loading and clears the icon.
            if (value != null) {
                view.ivHolderGuestEventIcon.loadUrl(value)
            } else {
                view.ivHolderGuestEventIcon.setImageDrawable(null)
            }
        }
}
