package net.wellavik.launcher.presentation.base.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel

/**
 * A dialog (or embedded) screen whose layout is a data-binding layout: its view models are bound
 * to the layout's variables, and the bound views follow the fragment's lifecycle. A screen names
 * its layout and its view models under either name below.
 */
abstract class BaseMvvmFragment<VM : ViewModel> : DialogFragment() {

    abstract val viewModel: VM

    /** The screen's layout. */
    open val layoutResId: Int
        get() = layoutId

    open val layoutId: Int
        get() = layoutResId

    /** The view models, by the layout variable each is bound to. */
    open fun getViewModelMap(): Map<Int, ViewModel> = getViewModelProviders()

    open fun getViewModelProviders(): Map<Int, ViewModel> = viewModelsMap

    open val viewModelsMap: Map<Int, ViewModel>
        get() = emptyMap()

    protected var binding: ViewDataBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dataBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutResId, container, false)
        getViewModelMap().forEach { (variableId, model) -> dataBinding.setVariable(variableId, model) }
        dataBinding.setLifecycleOwner(this)
        dataBinding.executePendingBindings()
        binding = dataBinding
        return dataBinding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    open fun findViewCached(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {
    }
}
