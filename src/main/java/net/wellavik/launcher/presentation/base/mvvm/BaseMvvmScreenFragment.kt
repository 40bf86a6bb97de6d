package net.wellavik.launcher.presentation.base.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import net.wellavik.navigation_structure.interfaces.NavigationTarget

/**
 * A screen of the main activity's tabs whose layout is a data-binding layout: bindingVariables
 * are bound to it, and the bound views follow the fragment's lifecycle.
 */
abstract class BaseMvvmScreenFragment<VM : ViewModel> : Fragment(), NavigationTarget {

    abstract val layoutResId: Int

    abstract val viewModel: VM

    /** The view models, by the layout variable each is bound to. */
    open fun bindingVariables(): Map<Int, ViewModel> = emptyMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutResId, container, false)
        bindingVariables().forEach { (variableId, model) -> binding.setVariable(variableId, model) }
        binding.setLifecycleOwner(this)
        binding.executePendingBindings()
        return binding.root
    }

    /** The screen came to the front of its tab. */
    open fun onShown() {
    }

    /** The screen came back after the one above it was closed. */
    open fun onRestored() {
    }

    /** The tab of the screen was selected again while it showed. */
    open fun onReselected() {
    }

    /** Forgets the views looked up, once the view is gone. */
    open fun clearFindViewByIdCache() {
    }
}
