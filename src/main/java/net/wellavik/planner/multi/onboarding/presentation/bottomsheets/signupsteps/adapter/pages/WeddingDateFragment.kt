/*
 * Lets the user pick a wedding date from a calendar and writes each choice into the weddingDate
 * LiveData of the shared SignupForm. setupViews posts the calendar's current date right away, and
 * every later date change posts the new day. The observer on weddingDate then sets the action
 * button again, which is enabled whenever a date is present. Factory.create has to set the form,
 * button text and callback before the view is created.
 */
package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import java.util.Date
import java.util.GregorianCalendar
import net.wellavik.planner.multi.onboarding.databinding.OnboardingCalendarStepBinding
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model.SignupForm

internal class WeddingDateFragment : Fragment() {

    private var binding: OnboardingCalendarStepBinding? = null
    private var signUpForm: SignupForm? = null
    private var onActionClick: (() -> Unit)? = null
    private var actionButtonText: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return OnboardingCalendarStepBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupViews(it) }
        signUpForm?.let { observeSignUpForm(it) }
    }

    private fun setupViews(binding: OnboardingCalendarStepBinding) {
        // The calendar's initial selection counts as a chosen date.
        signUpForm?.weddingDate?.postValue(Date(binding.calendarView.date))
        // The month arrives zero-based, as GregorianCalendar's constructor expects, so it passes
        // through unchanged; the result is midnight of that day in the default time zone.
        binding.calendarView.setOnDateChangeListener { _, year, month, dayOfMonth ->
            val time = GregorianCalendar(year, month, dayOfMonth).time
            signUpForm?.weddingDate?.postValue(time)
        }
        binding.actionButton.setText(actionButtonText)
        binding.actionButton.setSafeOnClickListener {
            onActionClick?.invoke()
        }
        // This runs before the observers are attached, so it reflects a date already in the form;
        // the initial postValue above arrives later and reaches the observer.
        updateNextButtonState()
    }

    private fun observeSignUpForm(signUpForm: SignupForm) {
        with(signUpForm) {
            weddingDate.observe(viewLifecycleOwner) {
                updateNextButtonState()
            }
        }
    }

    private fun updateNextButtonState() {
        signUpForm?.let {
            // Any non-null date enables the button, whichever day it is.
            binding?.actionButton?.isEnabled =
                it.weddingDate.value != null
        }
    }

    companion object Factory {
        fun create(
            actionButtonText: String,
            signupForm: SignupForm,
            onActionClick: (() -> Unit)?,
        ) = WeddingDateFragment().apply {
            // setupViews reads the button text and callback, so they have to be set here before
            // the view exists.
            this.actionButtonText = actionButtonText
            this.signUpForm = signupForm
            this.onActionClick = onActionClick
        }
    }
}
