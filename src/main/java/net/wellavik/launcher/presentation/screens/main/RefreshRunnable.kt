/*
 * When run, calls proceedTo with the action's value on the owner of the action handler's owner.
 */
package net.wellavik.launcher.presentation.screens.main

class RefreshRunnable(val action: UserStateUpdateAction) : Runnable {
    override fun run() {
        this.action.handler.getOwner().getOwner().proceedTo(this.action.value)
    }
}
