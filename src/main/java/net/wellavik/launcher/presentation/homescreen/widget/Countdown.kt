package net.wellavik.launcher.presentation.homescreen.widget

import android.content.Context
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
     * The binding needs a lifecycle owner to observe the view model. The context must be either an
     * AppCompatActivity or a ContextThemeWrapper, or the cast throws. If the wrapper's base is not
     * an AppCompatActivity, no owner is set.
     */
    fun setViewModel(homeScreenViewModel: HomeScreenViewModel) {
        binding.setViewModel(homeScreenViewModel)
        val activity = context
        if (activity is AppCompatActivity) {
            binding.setLifecycleOwner(activity)
        } else {
            val themeWrapper = activity as ContextThemeWrapper
            val realActivity = themeWrapper.baseContext
            if (realActivity is AppCompatActivity) {
                binding.setLifecycleOwner(realActivity)
            }
        }
    }
}
