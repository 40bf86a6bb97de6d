/*
 * Routes a menu event string: logged-in users go straight to that destination, while others are
 * shown the auth screen first.
 */
package net.wellavik.launcher.presentation.screens.main

import net.wellavik.launcher.tracking.model.OriginZone

class StringEventHandler(private val observer: StringEventObserver) : (String) -> Unit {

    fun getOwner() = observer

    override fun invoke(event: String) {
        if (observer.activity.getMainScreenViewModel().getUserState().isLoggedInPreferences()) {
            observer.activity.proceedTo(event)
        } else {
            // On success UserStateUpdateAction receives this handler and the event; login is not
            // required and no failure or cancel callback is given.
            observer.activity.showAuthScreen(
                onSuccess = UserStateUpdateAction(this, event),
                requireLogin = false,
                zone = OriginZone.MENU
            )
        }
    }

}
