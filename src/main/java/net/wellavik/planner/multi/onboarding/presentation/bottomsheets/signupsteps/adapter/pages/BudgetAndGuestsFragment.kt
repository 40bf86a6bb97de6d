/*
 * Collects a guest count and a budget for one signup step, each from a number field paired with a
 * "not decided" switch. Text edits and switch toggles both go through postInputValue, which writes
 * a UiState into the matching LiveData of the shared SignupForm. Observers of those LiveData lock
 * a field while its switch holds it at Loading, and enable the action button once both values are
 * non-null. The form, button text and click callback have to be set through Factory.create before
 * the view is created.
 */
package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import java.util.Currency
import java.util.Locale
import net.wellavik.libraries.android.extensions.hideKeyboardWhenTapOutside
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.multi.onboarding.databinding.OnboardingSwitchStepBinding
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model.SignupForm

internal class BudgetAndGuestsFragment : Fragment() {

    /**
     * Holds the inflated views only between onCreateView and onDestroyView, so the fragment does
     * not keep a destroyed view hierarchy.
     */
    private var binding: OnboardingSwitchStepBinding? = null
    /**
     * Shared with the other steps through create; if null, the inputs still show, but nothing is
     * posted and the button state is never set.
     */
    private var signUpForm: SignupForm? = null
    private var onActionClick: (() -> Unit)? = null
    private var actionButtonText: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return OnboardingSwitchStepBinding.inflate(inflater, container, false)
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
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again each time the view is recreated.
        signUpForm?.let { observeSignUpForm(it) }
    }

    private fun setupViews(binding: OnboardingSwitchStepBinding) {
        setupGuestCountInput(binding)
        setupBudgetInput(binding)
        setupActionButton(binding)
        binding.root.context.hideKeyboardWhenTapOutside(binding.root)
    }

    private fun setupActionButton(binding: OnboardingSwitchStepBinding) {
        binding.actionButton.setText(actionButtonText)
        binding.actionButton.setSafeOnClickListener { onActionClick?.invoke() }
        // Sets the first enabled state from values already in the form, such as when both were
        // filled earlier.
        updateNextButtonState()
    }

    private fun setupBudgetInput(binding: OnboardingSwitchStepBinding) {
        // Each change parses the whole field again, so clearing it or typing a non-number posts
        // null and disables the action button.
        binding.secondInput.setOnTextChanged {
            signUpForm?.budget?.let { liveData ->
                postInputValue(binding.secondInput, binding.secondSwitch, liveData)
            }
        }
        // The field shows the default locale's currency symbol as its prefix, and postInputValue
        // strips this same prefix before parsing.
        binding.secondInput.prefix = Currency.getInstance(Locale.getDefault()).symbol
        binding.secondSwitchLabel.setSafeOnClickListener(BudgetNotDecidedLabelClickListener(binding))
        // A toggle posts the value again: checked gives Loading, and unchecked parses the current
        // text, so a number typed earlier comes back.
        binding.secondSwitch.setOnCheckedChangeListener { buttonView, _ ->
            signUpForm?.budget?.let { liveData ->
                postInputValue(binding.secondInput, buttonView, liveData)
            }
        }
    }

    private fun setupGuestCountInput(binding: OnboardingSwitchStepBinding) {
        binding.firstInput.setOnTextChanged {
            signUpForm?.guestCount?.let { liveData ->
                postInputValue(binding.firstInput, binding.firstSwitch, liveData)
            }
        }
        binding.firstSwitchLabel.setSafeOnClickListener(GuestCountNotDecidedLabelClickListener(binding))
        binding.firstSwitch.setOnCheckedChangeListener { buttonView, _ ->
            signUpForm?.guestCount?.let { liveData ->
                postInputValue(binding.firstInput, buttonView, liveData)
            }
        }
    }

    private fun observeSignUpForm(signUpForm: SignupForm) {
        with(signUpForm) {
            guestCount.observe(viewLifecycleOwner) {
                // Loading is the state a checked switch posts, so this locks the field while its
                // amount is marked as not decided.
                binding?.firstInput?.isEnabled = it !is SignupForm.UiState.Loading
            }
            budget.observe(viewLifecycleOwner) {
                binding?.secondInput?.isEnabled = it !is SignupForm.UiState.Loading
            }
            guestCount.observe(viewLifecycleOwner) { _ ->
                updateNextButtonState()
            }
            budget.observe(viewLifecycleOwner) { _ ->
                updateNextButtonState()
            }
        }
    }

    private fun updateNextButtonState() {
        signUpForm?.let {
            // Loading counts as an answer, so checking both switches with empty fields still
            // enables the button.
            binding?.actionButton?.isEnabled =
                it.guestCount.value != null &&
                    it.budget.value != null
        }
    }

    // A checked "not decided" switch takes precedence over the typed number.
    private fun postInputValue(
        editText: GPEditText,
        view: CompoundButton,
        liveData: MutableLiveData<SignupForm.UiState<Int>>,
    ) {
        // postValue delivers later on the main thread, so the observers, not this call, refresh
        // the button.
        liveData.postValue(
            when {
                view.isChecked -> {
                    SignupForm.UiState.Loading
                }

                else -> {
                    // With prefix "€", the text "€1500" becomes "1500" and posts Value(1500);
                    // "€1,5k" fails toIntOrNull and posts null, and so does a null text.
                    editText.getText()
                        ?.let { text -> editText.prefix?.let { text.removePrefix(it) } ?: text }
                        ?.toIntOrNull()
                        ?.let {
                            SignupForm.UiState.Value(it)
                        }
                }
            },
        )
    }

    companion object Factory {
        fun create(
            actionButtonText: String,
            signupForm: SignupForm,
            onActionClick: (() -> Unit)?,
        ) = BudgetAndGuestsFragment().apply {
            // These values are assigned on the new instance, not passed as arguments, so
            // setupViews finds them when the view is built.
            this.actionButtonText = actionButtonText
            this.signUpForm = signupForm
            this.onActionClick = onActionClick
        }
    }
}
