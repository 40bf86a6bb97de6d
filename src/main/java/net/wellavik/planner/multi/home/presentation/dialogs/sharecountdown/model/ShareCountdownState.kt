/*
 * States for sharing a countdown; the only case, Loaded, wraps a ShareCountdown value.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.model

import net.wellavik.core.core_domain_user.domain.entities.sharecountdown.ShareCountdown

sealed class ShareCountdownState {
    class Loaded(val shareCountdown: ShareCountdown) : ShareCountdownState()
}
