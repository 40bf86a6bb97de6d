/*
 * Runs a review prompt flow as default methods on an interface meant to be mixed into an Android
 * host, casting this to Context or AppCompatActivity and doing nothing visible when the cast fails
 * or isActivityAlive rejects it. The rate and not-enjoying dialogs record the user's choice
 * through viewModel and tracker, showReviewsDialog adds a ReviewsFragment only when none is
 * attached, and markReviewed records interaction before calling rateApp. Implementers supply the
 * view model, tracker, eligibility flag, feedback setter and in-app review entry point.
 */
package net.wellavik.launcher.presentation.screens.main.reviews

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.commons.legacycode.api.models.User
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.appVersion
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.capitalizeWords
import net.wellavik.libraries.android.extensions.getDeviceName
import net.wellavik.libraries.android.extensions.isActivityAlive
import net.wellavik.libraries.android.extensions.rateApp
import net.wellavik.planner.features.reviews.ReviewsFragment
import net.wellavik.planner.features.reviews.viewmodel.ReviewsViewContract
import timber.log.Timber

interface ReviewsHost {
    /**
     * Receives the review decisions made in the dialogs and in markReviewed.
     */
    val viewModel: ReviewsViewContract
    val tracker: TrackingService

    /**
     * Passed to ReviewsFragment as feedbackV1 when the dialog is created.
     */
    val isReviewEligible: Boolean
    fun setFeedbackSent(user: User, sent: Boolean)

    /**
     * The rate dialog's positive button calls this with the default false.
     */
    fun openInAppReview(shown: Boolean = false)

    /**
     * "Maybe later" only dismisses, leaving view-model state unchanged.
     */
    fun showRateDialog() {
        (this as? Context)
            ?.takeIf { isActivityAlive(it) }
            ?.let { context ->
                context.buildAlertDialog(
                    title = context.getString(R.string.reviews_rate_title),
                    message = context.getString(R.string.reviews_rate_message),
                    buttonNegative = DialogButton(
                        R.string.reviews_rate_maybe_later,
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                    ),
                    buttonPositive = DialogButton(
                        R.string.reviews_rate_sure,
                        DialogInterface.OnClickListener { dialog, _ ->
                            tracker.trackEvent("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback_card+dt-store+native', 0, 1);")
                            // Records completion before openInAppReview runs, so the view model is
                            // updated whatever that method then does.
                            viewModel.onReviewDone()
                            openInAppReview()
                            dialog.dismiss()
                        }
                    ),
                ).show()
            }
    }

    /**
     * Both buttons suppress reviews for the current version; only the positive one also sends a
     * tracking event and marks feedback as sent for currentUser.
     */
    fun showNotEnjoyingDialog(currentUser: User) {
        (this as? Context)
            ?.takeIf { isActivityAlive(it) }
            ?.let { context ->
                context.buildAlertDialog(
                    title = context.getString(R.string.reviews_not_enjoying_title),
                    message = context.getString(R.string.reviews_not_enjoying_message),
                    buttonNegative = DialogButton(
                        R.string.reviews_not_enjoying_not_now,
                        DialogInterface.OnClickListener { dialog, _ ->
                            viewModel.avoidShowReviewsOnCurrentVersion()
                            dialog.dismiss()
                        }
                    ),
                    buttonPositive = DialogButton(
                        R.string.reviews_not_enjoying_sure,
                        DialogInterface.OnClickListener { dialog, _ ->
                            tracker.trackEvent("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback+i-no_thanks+native', 0, 1);")
                            viewModel.avoidShowReviewsOnCurrentVersion()
                            // The negative button skips this call, so feedback stays unmarked
                            // there.
                            setFeedbackSent(currentUser, true)
                            dialog.dismiss()
                        }
                    ),
                ).show()
            }
    }


    /**
     * Looks for any ReviewsFragment among the activity's fragments; comparing with true makes a
     * host that is not an AppCompatActivity return false.
     */
    fun isReviewsDialogShown(): Boolean {
        return (this as? AppCompatActivity)?.supportFragmentManager?.fragments?.filter { it is ReviewsFragment }?.isNotEmpty() == true
    }

    /**
     * The view-model calls run even when the host is not a live Context; only rateApp depends on
     * that check.
     */
    fun markReviewed(shown: Boolean) {
        viewModel.avoidShowReviewsOnCurrentVersion()
        viewModel.markUserInteractedWithReviews()
        (this as? Context)
            ?.takeIf { isActivityAlive(it) }
            ?.rateApp(shown)
    }

    /**
     * Adds ReviewsFragment on the UI thread unless one is already attached or the FragmentManager
     * has saved its state, where a fragment commit would throw IllegalStateException.
     */
    fun showReviewsDialog(currentUser: User, shown: Boolean) {
        if (!isReviewsDialogShown()) {
            (this as? AppCompatActivity)
                ?.let { activity ->
                    activity.runOnUiThread {
                        // isStateSaved becomes true after onSaveInstanceState; in that case the
                        // elvis branch only logs.
                        activity.supportFragmentManager
                            .takeIf { !it.isStateSaved }
                            ?.let {
                                Timber.d("Showing ReviewsDialogFragment")
                                // step1Skipped mirrors the shown argument, additionalData carries
                                // the user's device token, and the device name is capitalized per
                                // word before being sent.
                                ReviewsFragment
                                    .create(
                                        currentUser.userId,
                                        appVersion = activity.appVersion(),
                                        system = Build.VERSION.RELEASE,
                                        model = getDeviceName().capitalizeWords(),
                                        additionalData = currentUser.deviceToken,
                                        feedbackV1 = isReviewEligible,
                                        step1Skipped = shown
                                    )
                                    .show(it, ReviewsFragment::class.simpleName)
                            }
                            ?: Timber.d("Don't show ReviewsDialogFragment, because Activity's onSaveInstanceState method has been called")
                    }
                }
        }
    }
}
