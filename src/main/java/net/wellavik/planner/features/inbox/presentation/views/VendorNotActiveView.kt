/*
 * Shows a title in the vendor-not-active layout. The title comes from the XML attribute when
 * inflated from a layout, or can be set in code later.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.planner.features.inbox.InboxStyleable
import net.wellavik.planner.features.inbox.databinding.ViewVendorNotActiveBinding

internal class VendorNotActiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs) {

    private val binding: ViewVendorNotActiveBinding by lazy { ViewVendorNotActiveBinding.inflate(LayoutInflater.from(context), this, true) }

    /**
     * The setter writes straight into the bound view; the first access inflates the layout.
     */
    var title: String? = null
        set(value) {
            field = value
            binding.title.text = value
        }

    init {
        // Runs only when attributes are present, so a view built in code keeps a null title until
        // it is set.
        attrs?.let {
            context.obtainStyledAttributes(it, InboxStyleable.vendorNotActiveView, defStyleAttr, 0).apply {
                title = getString(InboxStyleable.vendorNotActiveViewTitle)
                // The title is read before the TypedArray is recycled, because it must not be used
                // afterwards.
                recycle()
            }
        }
    }
}
