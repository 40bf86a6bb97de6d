/*
 * Runs a review dialog in two steps: step 1 asks for a rating, and step 2 takes a written message.
 * Factory.create stores the launch values directly on a new instance, and onCreate closes any
 * instance restored from saved state. onViewCreated sets up the first step, starts observing the
 * view model and records the show events. A success state or a ReviewNotSent error ends in
 * dismissSteps, which animates the visible step out and then closes the dialog. The binding exists
 * only while the view does, so every callback reaches it through null-safe calls.
 */
package net.wellavik.planner.features.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.rateApp
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.features.reviews.databinding.FragmentReviewsBinding
import net.wellavik.planner.features.reviews.model.ReviewError
import net.wellavik.planner.features.reviews.model.ReviewStates
import net.wellavik.planner.features.reviews.viewmodel.ReviewsViewContract
import net.wellavik.planner.features.reviews.viewmodel.ReviewsViewModel
import net.wellavik.planner.features.reviews.views.ReviewsStep1View
import net.wellavik.planner.features.reviews.views.ReviewsStep2View
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReviewsFragment : DialogFragment() {

    companion object Factory {
        /**
         * The values are assigned to fields rather than to an arguments bundle, so they live only
         * in this instance object.
         */
        fun create(
            userId: String,
            appVersion: String,
            system: String,
            model: String,
            additionalData: String?,
            feedbackV1: Boolean,
            step1Skipped: Boolean
        ) =
            ReviewsFragment().also {
                it.userId = userId
                it.appVersion = appVersion
                it.system = system
                it.model = model
                it.additionalData = additionalData
                it.feedbackV1 = feedbackV1
                it.step1Skipped = step1Skipped
            }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the destroyed view hierarchy is not
     * kept alive.
     */
    private var binding: FragmentReviewsBinding? = null
    private val viewModel: ReviewsViewContract by viewModel<ReviewsViewModel>()
    private val tracker: TrackingService by inject()

    private var userId: String = ""
    private var appVersion: String = ""
    private var system: String = ""
    private var model: String = ""
    private var additionalData: String? = null
    /**
     * Chooses which variant event, v1 or cv, is tracked next to each general show or click event.
     */
    private var feedbackV1: Boolean = false
    /**
     * When true, the dialog opens straight on step 2.
     */
    private var step1Skipped: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentReviewsBinding.inflate(inflater, container, false).let {
        binding = it
        it.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setupViews()
        observeViewState()

        // This general show event is always sent, followed by exactly one variant event.
        tracker.trackEvent("ga_trackEventAll('Reviews', 'a-show', 'd-mobile_app+s-app_review+o-feedback+native', 0, 1);")
        if (feedbackV1)
            tracker.trackEvent("ga_trackEventAll('Reviews', 'a-show', 'd-mobile_app+s-app_review+o-feedback-v1+native', 0, 1);")
        else
            tracker.trackEvent("ga_trackEventAll('Reviews', 'a-show', 'd-mobile_app+s-app_review+o-feedback-cv+native', 0, 1);")
    }

    /**
     * Each visible step gets the dismiss callback through animateOut. Step 2 hides the keyboard
     * first so it does not stay open after the dialog closes.
     */
    private fun dismissSteps(binding: FragmentReviewsBinding) = with(binding) {
        val onDismiss: () -> Unit = { dismiss() }
        if (reviewsStep1.visibility == View.VISIBLE)
            reviewsStep1.animateOut(onDismiss)
        if (reviewsStep2.visibility == View.VISIBLE) {
            reviewsStep2.hideKeyboard()
            reviewsStep2.animateOut(onDismiss)
        }
    }

    private fun observeViewState() {
        // Uses the fragment as lifecycle owner. Content that is not a ReviewStates returns early,
        // and any other view state is ignored.
        viewModel.getViewState().observe(this) { viewState ->
            when (viewState) {
                is ViewState.Content<*> -> viewState.value.let { onResult(it as? ReviewStates ?: return@observe) }
                is ViewState.Error -> onFetchError(viewState.error)
                else -> Unit
            }
        }
    }

    /**
     * Only ReviewNotSent closes the dialog. Any other error leaves it open on the current step.
     */
    private fun onFetchError(error: Throwable) {
        when(error){
            is ReviewError.ReviewNotSent -> binding?.let { dismissSteps(it) }
            else -> Unit
        }
    }

    private fun onResult(result: ReviewStates) {
        when (result) {
            is ReviewStates.SuccessStates -> {
                // The submit event is recorded only when the success state arrives, not when Send
                // is clicked.
                tracker.trackEvent("ga_trackEventAll('Reviews', 'a-submit', 'd-mobile_app+s-app_review+o-internal_review+i-send_review+native', 0, 1);")
                binding?.let { dismissSteps(it) }
            }
            else -> Unit
        }
    }

    private fun FragmentReviewsBinding.setupViews() {
        // For example, step1Skipped true makes step1 null, so only step 2 is wired and shown.
        val step1 = if (step1Skipped) null else reviewsStep1
        if (step1 != null) step1.setupStep1() else reviewsStep2.setupStep2()
    }

    private fun ReviewsStep1View.setupStep1() {
        // A positive rating opens the store rating through rateApp. It then records the review as
        // done, stops reviews for this version and marks the interaction before closing.
        onPositiveRating = {
            tracker.trackEvent("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback+dt-store+native', 0, 1);")
            if (feedbackV1)
                tracker.trackEvent("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback-v1+dt-store+native', 0, 1);")
            else
                tracker.trackEvent("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback-cv+dt-store+native', 0, 1);")
            context.rateApp()
            viewModel.onReviewDone()
            viewModel.avoidShowReviewsOnCurrentVersion()
            viewModel.markUserInteractedWithReviews()
            binding?.let { dismissSteps(it) }
        }
        // A negative rating leads to step 2 instead of closing the dialog.
        onNegativeRating = {
            tracker.trackEvent("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback+i-no_thanks+native', 0, 1);")
            binding?.reviewsStep2?.setupStep2()
        }
        // Closing from step 1 asks for a later reminder and does not mark the user as having
        // interacted.
        onClose = {
            tracker.trackEvent("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback+i-close+native', 0, 1);")
            viewModel.onRemindMeLater()
            binding?.let { dismissSteps(it) }
        }
        // The step is shown only after all its callbacks are set.
        visible()
    }

    private fun ReviewsStep2View.setupStep2() = run {
        // This mirrors step 1's close: it asks for a reminder and dismisses.
        onRateLater = {
            tracker.trackEvent("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-internal_review+i-close+native', 0, 1);")
            viewModel.onRemindMeLater()
            binding?.let { dismissSteps(it) }
        }
        // A null additionalData is sent as an empty string. The dialog does not close here; it
        // closes once the view model posts a success state or a ReviewNotSent error.
        onSendClicked = { message ->
            SendReviewInput(comments = message, userId = userId, appVersion = appVersion,
                system = system, model = model, additionalData = additionalData.orEmpty()
            ).let { viewModel.sendReview(it) }
            viewModel.onInternalReviewSent()
            viewModel.markUserInteractedWithReviews()
        }
        // Slide step 1 out to the left while step 2 slides in from the right
        binding?.reviewsStep1?.takeIf { it.visibility == View.VISIBLE }?.let { step1 ->
            this.x = this.resources.displayMetrics.widthPixels.toFloat()
            // On a screen 1080 px wide, step 2 starts at x 1080 and moves to its layout position,
            // while step 1 moves to -1080. Both take 300 ms, and step 1 is set gone at the end.
            // This runs only when step 1 is visible.
            step1.animate()
                .translationX(-this.context.resources.displayMetrics.widthPixels.toFloat())
                .setDuration(300)
                .withEndAction { step1.gone() }
                .start()
            this.animate()
                .translationX(0f)
                .setDuration(300)
                .start()
        }

        visible()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has none of the values or callbacks passed to create, so it closes.
        if (savedInstanceState != null) dismiss()
        // setStyle has to run in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, ReviewsStyle.dialogTheme)
    }
}
