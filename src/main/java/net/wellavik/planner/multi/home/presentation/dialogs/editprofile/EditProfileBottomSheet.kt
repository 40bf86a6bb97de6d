package net.wellavik.planner.multi.home.presentation.dialogs.editprofile

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.launcher.presentation.homescreen.HomeScreenState
import net.wellavik.launcher.tracking.utils.ErrorMessageFormatter
import net.wellavik.libraries.android.extensions.customSnackbar
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.features.vendor_search.VendorSearchDialogFragment
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.PlannerFormBinding as BottomSheetEditProfileBinding
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers.AvatarHost
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers.EstimatedCostManager
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers.FieldsHost
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers.RoleHost
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers.ValidationHost
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers.WeddingDateManager
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers.WeddingLocationManager
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers.WeddingTimeManager
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers.WeddingVenueManager
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.model.EditProfileError
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.model.EditProfileEvent
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.EditProfileViewModel
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.EditProfileViewModelImpl
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditProfileBottomSheet :
    BottomSheetDialogFragment(),
    FieldsHost,
    ValidationHost,
    RoleHost,
    AvatarHost,
    WeddingTimeManager,
    WeddingDateManager,
    WeddingLocationManager,
    WeddingVenueManager,
    EstimatedCostManager,
    EditProfileAccessibility {

    companion object {
        fun newInstance(
            homeScreenState: HomeScreenState,
            mandatoryFieldsRes: Int,
            onUserProfileSaved: () -> Unit,
        ): EditProfileBottomSheet {
            // These values live only in fields, not in the arguments bundle. A fragment re-created
            // by the system has them null, so every use is null-safe and the recreated sheet closes.
            val myFragment = EditProfileBottomSheet()
            myFragment.homeScreenState = homeScreenState
            myFragment.mandatoryFieldsRes = mandatoryFieldsRes
            myFragment.onUserProfileSaved = onUserProfileSaved
            return myFragment
        }
    }

    private var homeScreenState: HomeScreenState? = null
    private var mandatoryFieldsRes: Int? = null
    private var onUserProfileSaved: (() -> Unit)? = null

    private var viewBinding: BottomSheetEditProfileBinding? = null

    override val viewModel: EditProfileViewModel by viewModel<EditProfileViewModelImpl>()

    override var costText: String? = null

    override val lifecycleOwner: LifecycleOwner
        get() = viewLifecycleOwner

    override fun onCostChanged(text: String?) {
        costText = text
    }

    override var vendorSearch: VendorSearchDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has none of the values or callbacks passed to newInstance, so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(STYLE_NORMAL, R.style.EditProfileBottomSheetStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached here; the fragment attaches the returned root itself.
        viewBinding = BottomSheetEditProfileBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered before the load is requested, so the states the load emits
        // are shown.
        viewBinding?.setupBottomSheet()
        observeViewModel()
        viewModel.loadUserProfile()
    }

    override fun onDestroyView() {
        // Drops the view tree when the view is destroyed; every later access goes through ?. and
        // becomes a no-op.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the loaded profile and tells the home screen state the sheet is no longer
        // visible.
        viewModel.clearUserProfile()
        homeScreenState?.editProfileShown = false
    }

    override fun onPause() {
        super.onPause()
        // Closes the soft keyboard whenever the sheet stops being in front.
        viewBinding?.hideKeyboard()
    }

    private fun handleEvent(event: EditProfileEvent) {
        when (event) {
            is EditProfileEvent.Loaded -> {
                // Runs on every Loaded event, re-wiring the save action and re-preparing every
                // field.
                viewBinding?.apply {
                    header.setOnEndActionClick {
                        // If mandatoryFieldsRes is null, the save action does nothing. Otherwise
                        // it saves only when the mandatory-field check passes.
                        mandatoryFieldsRes?.let {
                            if (viewBinding?.checkMandatoryFields(it) == true) {
                                viewModel.saveUserProfile()
                            }
                        }
                    }
                    prepareFields()
                    prepareRole()
                    prepareDate()
                    prepareWeddingTimes()
                    prepareWeddingLocation(childFragmentManager)
                    prepareWeddingVenue(childFragmentManager) {
                        dismiss()
                        viewModel.openUrl(it)
                    }
                    // The header becomes reachable by accessibility only from here on.
                    onUserProfileReceivedAccessibility()
                }
            }
            is EditProfileEvent.Saved -> {
                dismiss()
                onUserProfileSaved?.invoke()
            }
        }
    }

    private fun handleError(error: Throwable) {
        // The observer hides the form on every Error, so a save error shows it again and keeps the
        // user's input visible. Any other error shows the connection error panel instead.
        if (error is EditProfileError.SaveError) {
            viewBinding?.scrollView?.visible()
            showSnackbar(R.string.edit_profile_save_error)
        } else {
            // The first argument to formatError is true for every error other than no-internet.
            val noConnectionError = error is ErrorResponse.NoInternet
            val backgroundTheme =
                ErrorMessageFormatter().formatError(
                    !noConnectionError,
                    EditProfileBottomSheet::class.java.simpleName,
                    null,
                )
            viewBinding?.connectionError?.showError(noConnectionError, backgroundTheme)
            viewBinding?.connectionError?.announceForAccessibility(
                getString(R.string.connection_error_accessibility),
            )
        }
    }

    private fun BottomSheetEditProfileBinding.setupBottomSheet() {
        this@EditProfileBottomSheet.prepareBottomSheet(root, onCollapsed = { dismiss() }, onHidden = { dismiss() })
        header.setupHeader()
        // The keyboard's Done action moves on to the next dropdown instead of only closing the
        // keyboard.
        budgetInput.setOnDoneActionClick { styleDropDown.performClick() }
        nameInput.setOnDoneActionClick { venueDropDown.performClick() }
        prepareAvatars(homeScreenState)
        prepareEstimatedCost()
        connectionError.setup(viewModel, this@EditProfileBottomSheet)
        prepareAccessibility()
    }

    private fun BottomSheetHeaderView.setupHeader() =
        setOnStartActionClick { dismiss() }

    private fun observeViewModel() {
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            viewBinding?.loadingView?.visibleOrGone(
                viewState is ViewState.Loading || viewState is ViewState.Waiting,
            )
            // Cleared on every new state, so the error panel stays up only while Error is the
            // current state.
            viewBinding?.connectionError?.hideError()
            when (viewState) {
                is ViewState.Loading -> viewBinding?.scrollView?.gone()
                is ViewState.Waiting -> viewBinding?.scrollView?.visible()
                is ViewState.Content<*> -> {
                    viewBinding?.scrollView?.visible()
                    (viewState.value as? EditProfileEvent)?.let { handleEvent(it) }
                }
                is ViewState.Error -> {
                    viewBinding?.scrollView?.gone()
                    handleError(viewState.error)
                }
                else -> Unit
            }
        }
    }
    private fun showSnackbar(@StringRes titleResId: Int) {
        viewBinding?.root?.customSnackbar(
            getString(titleResId),
            R.color.snackbar_text,
            R.color.snackbar_background,
            null, null, null,
            duration = -1,
        )?.show()
    }
}
