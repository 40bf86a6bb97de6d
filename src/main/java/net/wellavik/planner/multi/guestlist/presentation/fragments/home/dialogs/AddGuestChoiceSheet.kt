/*
 * Shows a bottom sheet with three ways to add a guest and reports the chosen AddGuestOption
 * through the callback handed to create(). onViewCreated binds the view and then calls setupSheet.
 * setupSheet attaches the click listeners, makes collapsing or hiding dismiss the sheet, and sets
 * the accessibility title last. An option tap dismisses the sheet before the callback runs. The
 * close view, collapsing and hiding dismiss without reporting anything.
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
import net.wellavik.planner.multi.guestlist.databinding.GuestListSummaryBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.AddGuestOption
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.accessibility.GuestListOnBoardingAccessibility

class AddGuestChoiceSheet : BottomSheetDialogFragment(), GuestListOnBoardingAccessibility {

    companion object {
        /**
         * Builds the sheet through the no-argument constructor and keeps the callback in a plain
         * field instead of fragment arguments. A copy recreated by the system after a restore
         * therefore has a null callback, and its taps only dismiss.
         */
        fun create(
            onOptionSelected: ((AddGuestOption) -> Unit)?
        ): AddGuestChoiceSheet {
            return AddGuestChoiceSheet().apply {
                this.onOptionSelected = onOptionSelected
            }
        }
    }

    private var onOptionSelected: ((AddGuestOption) -> Unit)? = null
    override var viewBinding: GuestListSummaryBinding? = null

    /**
     * Returns the fragment's own lifecycle scope, not the view's, and evaluates it again on each
     * read.
     */
    override val lifecycleScope get() = ownerLifecycleScope
    override val accessibilityViews get() = getAccessibleOptionViews()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is built, for the sheet theme to take
        // effect.
        setStyle(STYLE_NORMAL, GuestStyles.BottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(GuestListViewTypes.add_guest_choice_sheet, container, false)
    }

    override fun onDestroyView() {
        // Cleared before super so no reference to the destroyed view outlives it. While it is
        // null, every ?. call in the bind methods does nothing.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding has to exist before setupSheet, because every listener is attached through
        // viewBinding.
        viewBinding = GuestListSummaryBinding.bind(view)
        setupSheet(view)
    }

    private fun bindCloseClick() {
        // thirdText only runs dismiss() and reports no option.
        viewBinding?.thirdText?.let {
            it.setOnClickListener {
                dismiss()
            }
        }
    }

    private fun bindOptionClicks() {
        // The option comes from which view was tapped: subtitle, title or caption. A null callback
        // still lets dismiss() run.
        viewBinding?.includedRow?.subtitle?.let { subtitle ->
            subtitle.setOnClickListener {
                dismiss()
                onOptionSelected?.invoke(AddGuestOption.MANUALLY)
            }
        }

        viewBinding?.includedRow?.title?.let { message ->
            message.setOnClickListener {
                dismiss()
                onOptionSelected?.invoke(AddGuestOption.IMPORT_CONTACT)
            }
        }

        viewBinding?.includedRow?.caption?.let { sendLink ->
            sendLink.setOnClickListener {
                dismiss()
                onOptionSelected?.invoke(AddGuestOption.SEND_LINK)
            }
        }
    }

    private fun setupSheet(view: View) {
        bindCloseClick()
        bindOptionClicks()

        // Collapsing is handled like hiding: either state closes the sheet.
        prepareBottomSheet(
            view,
            onCollapsed = { dismiss() },
            onHidden = { dismiss() }
        )

        setAccessibilityTitleSheet()
    }
}
