/*
 * Shows a bottom sheet that asks the view model to load a shareable countdown and switches between
 * the loading, error and content views according to the observed view state. On loaded content it
 * fills in the title and description, stores the image address and starts the image load through
 * the ImageManager members it implements. A click on the share button sends the button's tracking
 * params, when there are any, and then shares imageUri, but only if a uri has been set. The
 * write-permission launcher restarts the image load when the permission is granted and closes the
 * sheet when it is denied. The binding exists only between onCreateView and onDestroyView, so
 * every later use goes through a null-safe call.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.launcher.tracking.model.TrackClicks
import net.wellavik.launcher.tracking.utils.ErrorMessageFormatter
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.shareImage
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.LoadingErrorBinding as BottomSheetShareCountdownBinding
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.managers.ImageManager
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.model.ShareCountdownState
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.viewmodel.ShareCountdownViewModel
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.viewmodel.ShareCountdownViewModelImpl
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The fragment is its own ImageManager, so the image-loading members work on the overridden fields
 * declared below.
 */
internal class ShareCountdownBottomSheet : BottomSheetDialogFragment(), ImageManager {
    private val viewModel: ShareCountdownViewModel by viewModel<ShareCountdownViewModelImpl>()
    private val trackingUtils: TrackingService by inject()

    override var viewBinding: BottomSheetShareCountdownBinding? = null
    override var imageUrl: String? = null
    override var imageUri: Uri? = null

    /**
     * The launcher is registered in a property initializer, so registration happens during
     * construction, before the fragment is created, as registerForActivityResult requires.
     */
    override val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        object : ActivityResultCallback<Boolean> {
            override fun onActivityResult(writePermission: Boolean) {
                if (writePermission) this@ShareCountdownBottomSheet.loadImageToShare() else dismiss()
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it applies when the dialog is built afterwards.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        viewBinding = BottomSheetShareCountdownBinding.inflate(inflater, container, false)
        // The non-null assertion cannot fail because the binding is assigned on the line above.
        return viewBinding!!.root
    }

    override fun onDestroyView() {
        // The binding is cleared before super, so observers and callbacks that arrive later find
        // null and skip their view work.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding?.setupViews()
        observeViewState()
        // The observer is attached before the load is requested.
        viewModel.loadShareCountdown()
    }

    private fun BottomSheetShareCountdownBinding.setupViews() {
        // Both a collapsed and a hidden sheet dismiss the dialog, so the sheet never stays
        // half-open.
        this@ShareCountdownBottomSheet.prepareBottomSheet(
            root,
            onCollapsed = { dismiss() },
            onHidden = { dismiss() }
        )
        errorSheetHeader.setupHeader()
        errorView.setup(viewModel, this@ShareCountdownBottomSheet)
    }

    private fun BottomSheetHeaderView.setupHeader() {
        setOnEndActionClick { dismiss() }
    }

    private fun observeViewState() {
        viewModel.shareCountdownState.observe(viewLifecycleOwner) { viewState ->
            viewBinding?.apply {
                loadingViewCorporate.visibleOrGone(viewState is ViewState.Loading)
                errorView.visibleOrGone(viewState is ViewState.Error)
                // The scroll view shows for every state other than Loading and Error, including
                // states that the when block below ignores.
                nestedScrollView.visibleOrGone(viewState !is ViewState.Loading && viewState !is ViewState.Error)
            }

            when (viewState) {
                is ViewState.Content<*> -> (viewState.value as? ShareCountdownState)?.let { bindCountdown(it) }
                is ViewState.Error -> showError(viewState.error)
                else -> {
                    // no-op
                }
            }
        }
    }

    private fun bindCountdown(state: ShareCountdownState) {
        // Only Loaded binds views; any other state leaves them as they were.
        when(state) {
            is ShareCountdownState.Loaded -> {
                val countdown = state.shareCountdown
                viewBinding?.apply {
                    errorTitle.text = countdown.title
                    plannerFooter.text = countdown.description

                    loadingView.visible()
                    errorIcon.gone()
                    errorStateCard.gone()

                    imageUrl = countdown.countdownImageUrl
                    // Inside apply the receiver is the binding, so the load is called on the outer
                    // fragment; the address is stored just before the load starts.
                    this@ShareCountdownBottomSheet.loadImageToShare()
                    // The share button is disabled right after the image load starts.
                    errorActionButton.isEnabled = false
                    countdown.button?.title?.let {
                        errorActionButton.text = it
                    }
                    errorActionButton.setSafeOnClickListener {
                        // The button is read from the state captured at bind time; tracking is
                        // sent only when both the button and its params are non-null, with the
                        // params string passed as the last of seven arguments.
                        val button = state.shareCountdown.button
                        if (button != null && button.trackingParams != null) {
                            // The button's tracking params are sent as the click's tracking
                            trackingUtils.trackClick(TrackClicks(null, null, null, null, null, null, button.trackingParams.toString()))
                        }
                        shareCountdown()
                    }
                }
            }

            else -> {
                // no-op
            }
        }
    }

    private fun showError(error: Throwable) {
        // For example, NoInternet makes this true, so the formatter receives false as its first
        // argument; any other throwable makes the formatter receive true.
        val isConnectionError = error is ErrorResponse.NoInternet
        ErrorMessageFormatter().formatError(
            !isConnectionError,
            ShareCountdownBottomSheet::class.java.simpleName,
            null
        ).also { errorMessageCode ->
            viewBinding?.errorView?.apply {
                showError(isConnectionError, errorMessageCode)
                // The content description is set again after each error is shown.
                contentDescription = getString(R.string.error_view_content_description)
            }
        }
    }

    /** The image's error view retries the load (asking for the permission again when needed). */
    override fun retryImageLoad(fragment: Fragment) {
        fragment.loadImageToShare()
    }

    /**
     * Starts sharing intent for countdown.
     */
    private fun shareCountdown() {
        // If no uri has been set yet, the click does nothing.
        imageUri?.let {
            shareImage(
                getString(R.string.share),
                it
            )
        }
    }
}
