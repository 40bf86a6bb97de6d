package net.wellavik.launcher.presentation.homescreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.SoftInputController
import net.wellavik.launcher.commons.utils.SwitchState
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.homescreen.cards.HomescreenCards
import net.wellavik.launcher.presentation.homescreen.cards.factory.CardActions
import net.wellavik.launcher.presentation.utils.AvatarType
import net.wellavik.launcher.presentation.utils.HomescreenImageUtils
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import org.koin.android.viewmodel.ext.android.sharedViewModel
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.inject

class HomeScreenFragment : Fragment(), KoinComponent {

    /**
     * Scoped to the activity, so other fragments of that activity get the same instance.
     */
    private val sharedViewModel: BaseMvvmViewModel by sharedViewModel()

    /**
     * Scoped to this fragment alone.
     */
    private val viewModel: HomeScreenViewModel by viewModel()

    // region Resolve Lazy dependencies
    private val softInputController: SoftInputController by inject()

    /**
     * Each inject() resolves on first access, so a missing definition fails only when that
     * property is first read.
     */
    private val trackingService: TrackingService by inject()

    private val plannerDeepNavigation: PlannerDeepNavigation by inject()

    private val cardActions: CardActions by inject()

    private val homescreenCards: HomescreenCards by inject()

    private val eventsStreams: EventsStreams by inject()

    private val userDataStore: UserDataStore by inject()

    private val featureFlags: FeatureFlags by inject()

    private val switchState: SwitchState by inject()

    private val preferenceStore: PreferenceStore by inject()
    // endregion

    companion object {
        // A single shared instance that ignores its argument, for any place that needs a (Boolean)
        // -> Unit with no effect.
        private object NoOpBooleanAction : (Boolean) -> Unit {
            override fun invoke(value: Boolean) = Unit
        }
    }

    private inner class ActivityEventObserver<in T> : Observer<Event<AvatarType>> {
        /**
         * A null wrapper is ignored.
         */
        override fun onChanged(eventWrapper: Event<AvatarType>?) {
            // Without an attached activity, consume is never called and the event is left
            // untouched.
            activity?.let { fragmentActivity ->
                eventWrapper?.consume { event ->
                    HomescreenImageUtils.showImageSourceDialog(fragmentActivity, this@HomeScreenFragment, event)
                }
            }
        }
    }
}
