/*
 * Lets a user request a password-reset email and then animates to a confirmation step. onCreate
 * inflates the layout and wires the submit, back and keyboard-done actions to the injected view
 * model. It then observes the view model's state and sends a screen tracking event. Content
 * holding a ResetPasswordResult returns RESULT_OK with the email and plays the success animation.
 * Errors show either an inline field error or a dialog, and any other state puts the submit button
 * into loading.
 */
package net.wellavik.planner.multi.auth.activities.resetpassword

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.tracking.utils.RecoverPasswordTracking
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.setLocale
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.showKeyboard
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.auth.R
import net.wellavik.planner.multi.auth.activities.resetpassword.model.ResetPasswordError.GenericErrorResponse
import net.wellavik.planner.multi.auth.activities.resetpassword.viewmodel.ResetPasswordViewModel
import net.wellavik.planner.multi.auth.activities.resetpassword.viewmodel.ResetPasswordViewModelImpl
import net.wellavik.planner.multi.auth.databinding.ActivityResetPasswordBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResetPasswordActivity : AppCompatActivity() {
    private val environmentProvider: UrlProvider by inject()
    private val tracker: TrackingService by inject()
    private val viewModel: ResetPasswordViewModel by viewModel<ResetPasswordViewModelImpl>()

    private lateinit var viewBinding: ActivityResetPasswordBinding

    /**
     * The string resources for language and country are read from the incoming context and passed
     * to setLocale before super receives that context.
     */
    override fun attachBaseContext(base: Context) {
        base.run {
            setLocale(
                localeLanguage = getString(R.string.locale_language),
                localeCountry = getString(R.string.locale_country)
            )
        }
        super.attachBaseContext(base)
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        val binding = ActivityResetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews(binding)
        // viewBinding is set after setupViews, which uses the local binding. observeViewState must
        // come after this assignment because its handlers read viewBinding.
        viewBinding = binding
        observeViewState()
        trackScreen()
    }

    override fun onBackPressed() {
        // Back is ignored only while the state is Loading, so the user cannot leave mid-request. A
        // state with no value yet is not Loading, so back still works then.
        if (viewModel.viewState.value !is ViewState.Loading) {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow goes through onBackPressed, so the same Loading guard
                // applies to it.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupViews(binding: ActivityResetPasswordBinding) {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.submit.setSafeOnClickListener {
            // If getText returns null, orEmpty sends an empty string to the view model.
            val email = binding.resetEmail.getText()
            viewModel.recoverPassword(email.orEmpty())
        }
        binding.back.setSafeOnClickListener {
            finish()
        }
        // The keyboard done action clicks the submit button, so both paths run the same handler.
        binding.resetEmail.setOnDoneActionClick {
            binding.submit.performClick()
        }
        showKeyboard(binding.resetEmail.inputView)
    }

    private fun observeViewState() {
        viewModel.viewState.observe(
            this,
            {
                // Every state other than Content or Error, including Loading, shows the button as
                // loading. Content whose value is not a ResetPasswordResult is ignored and leaves
                // the button as it was.
                when (it) {
                    is ViewState.Content<*> -> {
                        val data = it.value
                        if (data is ResetPasswordResult) handleResult(data)
                    }
                    is ViewState.Error -> handleError(it.error)
                    else -> setLoading(true)
                }
            }
        )
    }

    private fun handleResult(result: ResetPasswordResult) {
        setLoading(false)
        when (result) {
            is ResetPasswordResult.ResetEmailSent -> {
                val data = Intent().apply {
                    putExtra("email", result.email)
                }
                // The calling activity receives the submitted address under the "email" extra.
                setResult(Activity.RESULT_OK, data)
                animateSuccess()
            }
        }
    }

    private fun handleError(it: Throwable) {
        setLoading(false)
        // GenericErrorResponse becomes an inline error on the email field. Any other Throwable
        // opens a dialog with a single accept button.
        when (it) {
            is GenericErrorResponse -> viewBinding.resetEmail.setError(getString(R.string.reset_password_email_error))
            else -> buildAlertDialog(
                message = R.string.reset_password_generic_error,
                buttonPositive = DialogButton(R.string.accept)
            ).show()
        }
    }

    private fun animateSuccess() {
        hideKeyboard(viewBinding.resetEmail)
        // All six animators start together, so their delays set the order. Three views fade out at
        // 75, 150 and 225 ms and three fade in at 525, 600 and 675 ms, each over 300 ms, so the
        // last one ends at 975 ms.
        val animSubmit = fadeView(viewBinding.submit, 0F, 75)
        val animBackground = fadeView(viewBinding.resetEmail, 0F, 150)
        val animTitle = fadeView(viewBinding.subtitle, 0F, 225)
        animTitle.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // When the subtitle fade ends, at 225 + 300 = 525 ms, step 1 is removed and
                    // back is made visible for its fade-in.
                    viewBinding.contentStep1.gone()
                    viewBinding.back.visible()
                }
            }
        )
        val animCheck = fadeView(viewBinding.success, 1F, 525)
        animCheck.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Step 2 is shown when the check animator starts, so its children can fade in.
                    viewBinding.contentStep2.visible()
                }
            }
        )
        val animDirections = fadeView(viewBinding.confirmation, 1F, 600)
        val animCTA = fadeView(viewBinding.back, 1F, 675)
        val set = AnimatorSet()
        set.play(animSubmit)
            .with(animBackground)
            .with(animTitle)
            .with(animCheck)
            .with(animDirections)
            .with(animCTA)
        set.start()
    }

    /**
     * An ObjectAnimator given one value animates from the view's current alpha to that target.
     */
    private fun fadeView(view: View, alpha: Float, offset: Long): ValueAnimator {
        val fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, alpha).apply {
            duration = 300
        }
        fadeOut.startDelay = offset
        return fadeOut
    }

    private fun setLoading(loading: Boolean) {
        viewBinding.submit.setLoading(loading)
    }

    private fun trackScreen() {
        // The suppression covers the cast of the serializable extra. If the extra is absent or not
        // a Map, customDimensions is null.
        @Suppress("UNCHECKED_CAST")
        tracker.trackCustomEvent(
            title = "Reset password",
            url = "${environmentProvider.webUrl}/users-recover-password.php",
            path = "/users-recover-password.php",
            reduced = "/mobile_app/users-recover-password.php",
            contentGroups = RecoverPasswordTracking.contentGroups,
            customDimensions = intent.extras?.getSerializable(
                "authCustomDimensions"
            ) as? Map<String, String>
        )
    }
}
