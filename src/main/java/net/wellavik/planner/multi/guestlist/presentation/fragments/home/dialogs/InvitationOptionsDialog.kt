/*
 * Shows a bottom sheet with two message options and reports the one the user taps through
 * onMessageOptionSelected. The style is set in onCreate, and the layout is inflated in
 * onCreateView. In onViewCreated the view is bound to viewBinding and then wired by setupViews.
 * viewBinding stays non-null only between onViewCreated and onDestroyView, so every binder reaches
 * views through safe calls. The accessibility interface gets viewBinding, lifecycleScope and
 * accessibilityViews from this class.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope as ownerLifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.planner.multi.guestlist.GuestLayouts
import net.wellavik.planner.multi.guestlist.GuestStyles
import net.wellavik.planner.multi.guestlist.databinding.SheetHeaderIncludeBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.accessibility.MessageOptionsAccessibility

internal class InvitationOptionsDialog : BottomSheetDialogFragment(), MessageOptionsAccessibility {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment reads this style when it builds the dialog, so setStyle has to run here,
        // before onCreateDialog.
        setStyle(STYLE_NORMAL, GuestStyles.BottomSheet)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the dialog attaches the returned view itself.
        return inflater.inflate(GuestLayouts.MessageOptionsSheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before setupViews; otherwise every safe call on viewBinding would do
        // nothing and no listener would be attached.
        viewBinding = SheetHeaderIncludeBinding.bind(view)
        setupViews(view)
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no reference to the destroyed view hierarchy.
        viewBinding = null
        super.onDestroyView()
    }

    companion object DialogFactory {
        fun create() = InvitationOptionsDialog()
    }

    /**
     * This is a plain field, not saved in arguments, so a dialog the system recreates starts with
     * it null, and a tap then only dismisses.
     */
    internal var onMessageOptionSelected: ((MessageOptions) -> Unit)? = null

    // Resolves to the LifecycleOwner extension, not to this override
    override val lifecycleScope: LifecycleCoroutineScope
        get() = ownerLifecycleScope

    override var viewBinding: SheetHeaderIncludeBinding? = null
    override val accessibilityViews get() = getAccessibleOptionViews()

    private fun setupViews(view: View) {
        bindHeaderEndAction()
        bindRsvpOptions()
        // Both callbacks passed here close the dialog.
        prepareBottomSheet(view, onCollapsed = { dismiss() }) { dismiss() }
        setAccessibilityTitleSheet()
    }

    private fun bindHeaderEndAction() {
        viewBinding?.header?.setOnEndActionClick {
            dismiss()
        }
    }

    private fun bindRsvpOptions() {
        viewBinding?.content?.firstText?.setOnClickListener {
            dismiss()
            // The sheet is dismissed before the listener is told, and the first row maps to
            // REQUEST_RSVP.
            onMessageOptionSelected?.invoke(MessageOptions.REQUEST_RSVP)
        }
        viewBinding?.content?.secondText?.setOnClickListener {
            dismiss()
            onMessageOptionSelected?.invoke(MessageOptions.SEND_ONLINE_INVITATION)
        }
    }
}
