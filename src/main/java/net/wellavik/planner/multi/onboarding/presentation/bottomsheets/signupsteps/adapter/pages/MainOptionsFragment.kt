/*
 * Shows the first signup choice between two options and passes each tap to a callback supplied
 * through Factory.create, keeping no form state of its own. The first option runs
 * onGettingMarriedClick and the second runs onGuestClick. Either callback may be null, and then a
 * tap on that option does nothing.
 */
package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.planner.multi.onboarding.databinding.SignUpStepsOptionsBinding

internal class MainOptionsFragment : Fragment() {

    private var binding: SignUpStepsOptionsBinding? = null
    private var onGettingMarriedClick: (() -> Unit)? = null
    private var onGuestClick: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return SignUpStepsOptionsBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroyView() {
        // Clearing the binding before super.onDestroyView keeps the fragment from holding views
        // that are being destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupClickListeners(it) }
    }

    private fun setupClickListeners(binding: SignUpStepsOptionsBinding) {
        // The callbacks are read at tap time, so they only need to be set before the user taps.
        binding.firstOption.setSafeOnClickListener { onGettingMarriedClick?.invoke() }
        binding.secondOption.setSafeOnClickListener { onGuestClick?.invoke() }
    }

    companion object Factory {
        /**
         * The callbacks are stored as fields on the new instance, not placed in arguments.
         */
        fun create(
            onGettingMarriedClick: (() -> Unit)?,
            onGuestClick: (() -> Unit)?,
        ) = MainOptionsFragment().apply {
            this.onGettingMarriedClick = onGettingMarriedClick
            this.onGuestClick = onGuestClick
        }
    }
}
