/*
 * Shows a bottom sheet with three ways to add guests and reports the chosen AddGuestOption
 * together with the guestCount passed to create(). After onViewCreated binds the view, setupSheet
 * attaches the header and option listeners and makes collapsing or hiding dismiss the sheet. It
 * then sets the accessibility title. The count and callback live only in plain fields, so a sheet
 * recreated by the system after a restore has a null callback and a null count.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope as ownerLifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.GuestStyles
import net.wellavik.planner.multi.guestlist.databinding.BottomSheetBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.AddGuestOption
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.accessibility.AddGuestOptionsAccessibility

class AddGuestOptionSheet : BottomSheetDialogFragment(), AddGuestOptionsAccessibility {

    companion object {
        fun create(guestCount: Int?, onOptionSelected: ((AddGuestOption, Int?) -> Unit)?): AddGuestOptionSheet {
            return AddGuestOptionSheet().apply {
                this.guestCount = guestCount
                this.onOptionSelected = onOptionSelected
            }
        }
    }

    /**
     * Public, so a caller may replace the callback after create(). The listeners read this field
     * at tap time and use whatever is set then.
     */
    var onOptionSelected: ((AddGuestOption, Int?) -> Unit)? = null
    override var viewBinding: BottomSheetBinding? = null
    /**
     * Passed through unchanged. With create(12, cb), tapping the caption gives cb(SEND_LINK, 12).
     * With create(null, cb), tapping the subtitle gives cb(MANUALLY, null).
     */
    private var guestCount: Int? = null

    override val lifecycleScope get() = ownerLifecycleScope
    override val accessibilityViews get() = getAccessibleOptionViews()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, GuestStyles.BottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(GuestListViewTypes.add_guest_options_sheet, container, false)
    }

    override fun onDestroyView() {
        // Cleared before super so the binding does not outlive its view. Later ?. calls through it
        // do nothing.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = BottomSheetBinding.bind(view)
        setupSheet(view)
    }

    private fun bindHeaderClick() {
        // The header's end action only dismisses and reports no option.
        viewBinding?.header?.setOnEndActionClick {
            dismiss()
        }
    }

    private fun bindOptionClicks() {
        // Each option runs dismiss() first, then reports its choice. With no callback set, only dismiss()
        // runs.
        viewBinding?.includedSummary?.subtitle?.let { title -> title.setOnClickListener {
            dismiss()
            onOptionSelected?.invoke(AddGuestOption.MANUALLY, guestCount)
        }
        }
        viewBinding?.includedSummary?.title?.let { message -> message.setOnClickListener {
            dismiss()
            onOptionSelected?.invoke(AddGuestOption.IMPORT_CONTACT, guestCount)
        }
        }
        viewBinding?.includedSummary?.caption?.let { sendLink -> sendLink.setOnClickListener {
            dismiss()
            onOptionSelected?.invoke(AddGuestOption.SEND_LINK, guestCount)
        }
        }

    }

    private fun setupSheet (view: View) {
        bindHeaderClick()
        bindOptionClicks()

        // Both callbacks dismiss, so the sheet never stays in a collapsed state.
        prepareBottomSheet(
            view,
            onCollapsed = { dismiss() },
            onHidden = { dismiss() }
        )

        setAccessibilityTitleSheet()
    }
}
