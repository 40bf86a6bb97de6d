/*
 * Shows a bottom sheet for picking a guest's attendance status and reports the pick as a
 * Guest.Status through the callback given to create(). onViewCreated binds the view, then
 * setupSheet attaches the header and status listeners and makes collapsing or hiding dismiss the
 * sheet. It sets the accessibility title last. A status tap dismisses the sheet first and then
 * invokes the callback. Every other way of closing reports nothing.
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
import net.wellavik.planner.multi.guestlist.databinding.GuestListSheetBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.accessibility.GuestStatusOptionsAccessibility

class GuestStatusSheet : BottomSheetDialogFragment(), GuestStatusOptionsAccessibility {

    companion object {
        /**
         * The callback is stored as given. If it is null, the status rows only run dismiss().
         */
        fun create(onStatusSelected: ((Guest.Status) -> Unit)?): GuestStatusSheet {
            return GuestStatusSheet().apply {
                this.onStatusSelected = onStatusSelected
            }
        }
    }

    /**
     * Read at tap time. Because it is a plain field, a sheet recreated by the system after a
     * restore holds null here.
     */
    private var onStatusSelected: ((Guest.Status) -> Unit)? = null
    override var viewBinding: GuestListSheetBinding? = null

    override val lifecycleScope get() = ownerLifecycleScope
    /**
     * Recomputed on each read rather than cached.
     */
    override val accessibilityViews get() = getAccessibleOptionViews()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, GuestStyles.BottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(GuestListViewTypes.guest_status_sheet, container, false)
    }

    override fun onDestroyView() {
        // Cleared before super so the binding does not outlive its view.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before setupSheet, because every listener is attached through it.
        viewBinding = GuestListSheetBinding.bind(view)
        setupSheet(view)
    }

    private fun bindHeaderClick() {
        viewBinding?.bottomSheetHeader?.setOnEndActionClick {
            dismiss()
        }
    }

    private fun bindStatusClicks() {
        // The status comes from the view that was tapped: firstText gives ATTENDING, secondText
        // gives DECLINED and thirdText gives PENDING.
        viewBinding?.sheetFooter?.firstText?.let { it.setOnClickListener {
            dismiss()
            onStatusSelected?.invoke(Guest.Status.ATTENDING)
        } }
        viewBinding?.sheetFooter?.thirdText?.let { it.setOnClickListener {
            dismiss()
            onStatusSelected?.invoke(Guest.Status.PENDING)
        } }
        viewBinding?.sheetFooter?.secondText?.let { it.setOnClickListener {
            dismiss()
            onStatusSelected?.invoke(Guest.Status.DECLINED)
        } }
    }

    private fun setupSheet(view: View) {
        bindHeaderClick()
        bindStatusClicks()

        // Collapsing closes the sheet just as hiding does.
        prepareBottomSheet(
            view,
            onCollapsed = { dismiss() },
            onHidden = { dismiss() }
        )

        setAccessibilityTitleSheet()
    }
}
