/*
 * Observes a Boolean and clears the view model's loader flag once the observed value becomes true.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.Observer
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel

class ResetFlagObserver<T>(
    private val viewModel: BaseMvvmViewModel
) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // A false value leaves loader unchanged.
        if (value) {
            viewModel.loader.value = false
        }
    }
}
