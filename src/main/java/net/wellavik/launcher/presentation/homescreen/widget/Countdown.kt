package net.wellavik.launcher.presentation.homescreen.widget

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.launcher.presentation.databinding.CountdownBinding
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel

class Countdown(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    val binding = CountdownBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The binding needs a lifecycle owner to observe the view model. Context wrappers are unwrapped
     * until an AppCompatActivity is found. If none is found, no owner is set.
     */
    fun setViewModel(homeScreenViewModel: HomeScreenViewModel) {
        binding.setViewModel(homeScreenViewModel)
        var activity = context
        while (activity !is AppCompatActivity && activity is ContextWrapper) {
            activity = activity.baseContext
        }
        if (activity is AppCompatActivity) {
            binding.setLifecycleOwner(activity)
        }
    }
}
