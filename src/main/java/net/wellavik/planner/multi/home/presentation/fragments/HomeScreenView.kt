/*
 * Supplies the home screen's shared UI behaviour as default methods, so an implementer only
 * provides the two view models. observeViewModel connects LiveData events to the image pickers and
 * activity launches. loadState switches the binding's three panels for a ViewState2.
 * showVendorSearchDialog opens the vendor search dialog, guarded by a flag kept in the view
 * model's state. Observers are bound to the given LifecycleOwner, so they stop receiving updates
 * once it is destroyed.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchDialog
import net.wellavik.launcher.presentation.utils.AvatarType
import net.wellavik.launcher.presentation.utils.HomescreenImageUtils
import net.wellavik.launcher.presentation.utils.HscImagesManager
import net.wellavik.launcher.tracking.utils.ErrorMessageFormatter
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.multi.home.databinding.HomeScreenBinding

interface HomeScreenView {

    val mvvmViewModel: BaseMvvmViewModel
    val viewModel: HomeScreenViewModel

    /**
     * Call this once per lifecycle owner. Each call registers new observers, so repeated calls
     * make every event run its handler more than once.
     */
    fun observeViewModel(
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        hscImagesManager: HscImagesManager
    ) {
        // This stream emits Int request codes wrapped in Event. ImagePickResultObserver maps each
        // code to a permission check and picker launch.
        mvvmViewModel.hideDealsDialog().observe(
            lifecycleOwner,
            ImagePickResultObserver(activity, hscImagesManager)
        )
        // The pair's first and second values are forwarded unchanged as the arguments of
        // startActivityForType.
        mvvmViewModel.markCovidNoticeShown().observe(lifecycleOwner) { pair ->
            pair?.consume { viewModel.startActivityForType(it.first, it.second) }
        }
    }

    /**
     * In each handled branch exactly one of the content frame, loading view and error view ends up
     * visible. Any other state leaves all three as they were.
     */
    fun HomeScreenBinding.loadState(currentState: ViewState2) {
        when (currentState) {
            is ViewState2.Content -> {
                contentFrame.visible()
                loadingView.gone()
                connectionErrorView.hideError()
            }
            is ViewState2.Error -> {
                // A null network flag counts as non-network. The formatter receives the negated
                // flag, along with a fixed tag and the state's message.
                val isNetworkError = currentState.isNetworkError ?: false
                val formattedError =
                    ErrorMessageFormatter()
                        .formatError(
                            !isNetworkError,
                            "HomeScreenFragmentV2",
                            currentState.message
                        )
                connectionErrorView.showError(isNetworkError, formattedError)
                contentFrame.gone()
                loadingView.gone()
            }
            is ViewState2.Idle, ViewState2.Loading -> {
                loadingView.visible()
                contentFrame.gone()
                connectionErrorView.hideError()
                // Entering Idle or Loading also posts a refresh event. postValue is asynchronous,
                // so this is safe to call from any thread.
                mvvmViewModel.refreshEvent.postValue(Event(true))
            }
            else -> Unit
        }
    }

    fun showVendorSearchDialog(
        activity: FragmentActivity,
        lifecycleOwner: LifecycleOwner,
        behavior: VendorSearchDialog.Origin
    ) {
        // The flag is set before the dialog is shown, so a second call made while it is true does
        // nothing. This method never clears the flag.
        if (!viewModel.state.isShown) {
            viewModel.state.isShown = true
            VendorSearchDialog
                .create(viewModel, lifecycleOwner, behavior)
                .show(activity.supportFragmentManager.beginTransaction(), "vendor_search_fragment")
        }
    }

    companion object
    /**
     * Uses consume so that each Event's request code is acted on only through its consume
     * callback.
     */
    internal class ImagePickResultObserver(
        private val activity: Activity,
        private val hscImagesManager: HscImagesManager
    ) : Observer<Event<Int>> {
        override fun onChanged(t: Event<Int>?) {
            t?.consume { requestCode ->
                when (requestCode) {
                    702 ->
                        HomescreenImageUtils.checkStoragePermissionAndLaunch(
                            activity,
                            hscImagesManager,
                            AvatarType.COVER
                        )
                    701 ->
                        HomescreenImageUtils.checkCameraPermissionAndLaunch(
                            activity,
                            hscImagesManager,
                            AvatarType.COVER
                        )
                    704 ->
                        HomescreenImageUtils.checkStoragePermissionAndLaunch(
                            activity,
                            hscImagesManager,
                            AvatarType.USER_AVATAR
                        )
                    703 ->
                        HomescreenImageUtils.checkCameraPermissionAndLaunch(
                            activity,
                            hscImagesManager,
                            AvatarType.USER_AVATAR
                        )
                    706 ->
                        HomescreenImageUtils.checkStoragePermissionAndLaunch(
                            activity,
                            hscImagesManager,
                            AvatarType.PARTNER_AVATAR
                        )
                    705 ->
                        HomescreenImageUtils.checkCameraPermissionAndLaunch(
                            activity,
                            hscImagesManager,
                            AvatarType.PARTNER_AVATAR
                        )
                }
            }
        }
    }
}
