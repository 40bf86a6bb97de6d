/*
 * Fetches the guests app card on the IO scheduler, telling the server whether the app is
 * installed, and maps the reply to GuestCardData.
 */
package net.wellavik.domain.homescreen.guest.usecase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.service.homescreen.GuestsService
import net.wellavik.domain.homescreen.guest.GuestCardData
import net.wellavik.domain.homescreen.guest.toGuestCardData

interface GuestUseCase {
    /** The guests app card, for a device with the guests' app installed or not. */
    fun execute(isAppInstalled: Boolean): Single<GuestCardData>
}

class GuestUseCaseImpl(
    private val service: GuestsService
) : GuestUseCase {
    /**
     * The flag is sent as the installed query value, 1 or 0; a missing response fails the Single.
     */
    override fun execute(isAppInstalled: Boolean): Single<GuestCardData> =
        service.guestsApp(if (isAppInstalled) 1 else 0)
            .subscribeOn(Schedulers.io())
            .map { requireNotNull(it.response) { "No guests app card" }.toGuestCardData() }
}
