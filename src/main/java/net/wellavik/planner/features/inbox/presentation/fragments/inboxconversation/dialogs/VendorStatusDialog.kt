/*
 * Shows a bottom sheet where the user picks one of two vendor statuses, BOOKED or NOT_A_GOOD_FIT,
 * with an icon marking the current one. newInstance stores the current status and a callback on a
 * new fragment. Once the view exists, bindViews wires the header's close action, sets icon
 * visibility from the stored status and attaches tap handlers. Each tap dismisses the sheet and
 * then passes the chosen option to the callback.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.features.inbox.InboxIdConstants
import net.wellavik.planner.features.inbox.databinding.InboxBottomSheetBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView

class VendorStatusDialog : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so calls made through it do nothing while
     * no view exists.
     */
    private var binding: InboxBottomSheetBinding? = null

    // Data to be displayed
    private var vendorStatus: ConversationResponse.VendorStatusOption? = null

    /**
     * Receives the chosen option. The setter is private, so it changes only through
     * setOnStatusChangedListener or newInstance.
     */
    var onStatusChanged: ((ConversationResponse.VendorStatusOption) -> Unit)? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before the dialog is built, so the theme resource applies to the
        // sheet.
        setStyle(STYLE_NORMAL, InboxIdConstants.resourceId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = InboxBottomSheetBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so the non-null assertion holds here.
        return binding?.root!!
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.bindViews()
    }

    /**
     * Called from onViewCreated, after the binding exists, so the header and item views are
     * present.
     */
    private fun InboxBottomSheetBinding.bindViews() {
        setupHeader(bottomSheetHeader)
        updateStatusViews()
        // Dismissing and hiding the sheet both lead to the same dismiss call.
        prepareBottomSheet(
            view = root,
            onCollapsed = { dismiss() },
            onHidden = { dismiss() },
        )
    }

    private fun setupHeader(headerBinding: BottomSheetHeaderView) {
        headerBinding.setOnEndActionClick { dismiss() }
    }

    /**
     * Exactly one icon shows when the status is BOOKED or NOT_A_GOOD_FIT. A null status hides both
     * icons.
     */
    private fun updateStatusViews() {
        binding?.itemBinding?.apply {
            bookedIcon.visibleOrGone(
                vendorStatus == ConversationResponse.VendorStatusOption.BOOKED,
            )
            notAGoodFitIcon.visibleOrGone(
                vendorStatus == ConversationResponse.VendorStatusOption.NOT_A_GOOD_FIT,
            )
            // dismiss runs before the listener; with no listener set, a tap only dismisses.
            bookedTitle.setSafeOnClickListener {
                dismiss()
                onStatusChanged?.invoke(ConversationResponse.VendorStatusOption.BOOKED)
            }
            notAGoodFitTitle.setSafeOnClickListener {
                dismiss()
                onStatusChanged?.invoke(ConversationResponse.VendorStatusOption.NOT_A_GOOD_FIT)
            }
        }
    }

    fun setOnStatusChangedListener(listener: ((ConversationResponse.VendorStatusOption) -> Unit)?) {
        this.onStatusChanged = listener
    }

    companion object {

        /**
         * A null status is accepted and leaves both icons hidden. Both values are set on the
         * instance before the fragment is shown.
         */
        fun newInstance(
            status: ConversationResponse.VendorStatusOption?,
            listener: ((ConversationResponse.VendorStatusOption) -> Unit)?,
        ) = VendorStatusDialog().apply {
            vendorStatus = status
            setOnStatusChangedListener(listener)
        }
    }
}
