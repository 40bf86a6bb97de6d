/*
 * A vertical LinearLayout that inflates the guest list item layout into itself and maps its texts,
 * icons and click callbacks onto properties. The properties read and write straight through the
 * binding made in init, and only the callbacks and the URL keep a backing field. Setting the title
 * also refreshes the third icon's content description through Accessible.
 */
package net.wellavik.planner.multi.guestlist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.GuestListItemBinding

class AnalyticsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), Accessible {

    @LayoutRes
    fun getLayoutId() = R.layout.guest_list_item

    var viewBinding: GuestListItemBinding? = null

    var onCloseClick: (() -> Unit)? = null
        set(value) {
            // The listener is attached only if the binding exists when the callback is set. The
            // binding is created during construction, so any later assignment takes effect.
            field = value
            viewBinding?.firstIcon?.let {
                it.setOnClickListener {
                    value?.invoke()
                }
            }
        }

    var onSettingsClick: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding?.thirdIcon?.let {
                it.setOnClickListener {
                    value?.invoke()
                }
            }
        }

    var eventIconUrl: String? = null
        set(value) {
            with(viewBinding?.secondIcon) {
                field = value

                if (this == null) return

                loadUrl(
                    url = value,
                )
            }
        }

    /**
     * Counts round-trip through the text. Setting 12 writes "12", which reads back as 12. Setting
     * null writes "null", which toIntOrNull reads back as null.
     */
    var attendingGuestCount: Int?
        get() = viewBinding?.firstText?.text.toString().toIntOrNull()
        set(value) {
            with(viewBinding?.firstText) {
                this?.text = value.toString()
            }
        }

    var declinedGuestCount: Int?
        get() = viewBinding?.secondText?.text.toString().toIntOrNull()
        set(value) {
            with(viewBinding?.secondText) {
                this?.text = value.toString()
            }
        }

    var guestCount: Int?
        get() = viewBinding?.thirdText?.text.toString().toIntOrNull()
        set(value) {
            with(viewBinding?.thirdText) {
                this?.text = value.toString()
            }
        }

    var eventTitle: String?
        get() = viewBinding?.emojiText?.text.toString()
        set(value) {
            viewBinding?.let {
                it.emojiText.text = value
                // This call must follow the text assignment, because prepareAccessibility gets the
                // title through the eventTitle getter, which reads this same text view.
                updateAccessibility()
            }
        }

    init {
        tag = getLayoutId()
        orientation = VERTICAL
        // When a root is given, inflate attaches the layout to this view and returns this view, so
        // the binding covers this view's own children.
        viewBinding = GuestListItemBinding.bind(inflate(context, getLayoutId(), this))
    }

    // Refreshes the settings icon's content description with the current title
    fun updateAccessibility() {
        viewBinding?.let {
            it.prepareAccessibility(eventTitle ?: "")
        }
    }
}
