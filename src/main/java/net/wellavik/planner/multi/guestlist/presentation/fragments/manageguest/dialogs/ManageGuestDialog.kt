/*
 * Shows a bottom sheet with the manage-guests layout and tells the caller, through the callback
 * given to newInstance, whether the user confirmed. onViewCreated binds the view, then routes the
 * main button, the header end action, the sheet collapse, the trailing sheet action and the back
 * key into dismiss(). dismiss() passes actionTaken to the callback before closing, so any path
 * that should report true must set the flag first.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.dialogs

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.GuestStyles
import net.wellavik.planner.multi.guestlist.databinding.GuestListDialogBinding

class ManageGuestDialog : BottomSheetDialogFragment() {
    private var binding: GuestListDialogBinding? = null

    /**
     * Only the main button sets this to true, so the header, back key and sheet-collapse paths all
     * report false to the callback.
     */
    private var actionTaken: Boolean = false
        private set(value) {
            field = value
        }

    private var onDismiss: ((Boolean) -> Unit)? = null
        private set

    companion object {
        fun newInstance(onDismiss: (Boolean) -> Unit) =
            ManageGuestDialog().apply {
                this.onDismiss = onDismiss
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, GuestStyles.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(GuestListViewTypes.manage_guests_dialog, container, false)
    }

    override fun onDestroyView() {
        // The binding is cleared before super so the fragment keeps no reference to the destroyed
        // view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = GuestListDialogBinding.bind(view)
        setupActions(view)
        setupBackKeyListener()
    }

    override fun dismiss() {
        // The callback receives actionTaken before super.dismiss() runs; if the dialog was built
        // without newInstance, onDismiss is null and nothing is called.
        onDismiss?.invoke(actionTaken)
        super.dismiss()
    }

    private fun setupBackKeyListener() {
        // Every key event is consumed; back closes the dialog through dismiss()
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
            }
            true
        }
    }

    private fun setupActions(view: View) {
        binding?.run {
            button.setOnClickListener {
                // This must precede dismiss(), because dismiss() reads the flag at the moment it
                // invokes the callback.
                actionTaken = true
                dismiss()
            }
            headerView.setOnEndActionClick {
                dismiss()
            }
        }
        // Collapsing the sheet and the trailing action both close the dialog, so neither can leave
        // it half open.
        prepareBottomSheet(
            view = view,
            onCollapsed = {
                dismiss()
            },
        ) {
            dismiss()
        }
    }
}
