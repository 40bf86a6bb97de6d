/*
 * Opens the image-source dialog for the AvatarType carried by each observed event, handing the
 * fragment along so the dialog can report back to it.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.Observer
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.launcher.presentation.utils.AvatarType
import net.wellavik.launcher.presentation.utils.HomescreenImageUtils
import net.wellavik.libraries.lib_events.model.Event

internal class ActivityEventObserver(
    private val hscFragment: HomeScreenFragment,
    private val presenter: HomeScreenViewModel
) : Observer<Event<AvatarType>> {
    override fun onChanged(t: Event<AvatarType>?) {
        // The activity check runs before consume, so an event arriving while the fragment is
        // detached is left unconsumed.
        hscFragment.activity?.let { activity ->
            t?.consume {
                HomescreenImageUtils.showImageSourceDialog(activity, hscFragment, it)
            }
        }
    }
}
