package net.wellavik.core.domain.guest.usecases.guestlayer.showguestlayerlater

import io.reactivex.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.GuestLayerApi

/**
 * Asks the server not to show the guest layer again; true when it answered with success.
 */
interface ShowGuestLayerLaterUseCase {
    operator fun invoke(): Single<Boolean>
}

class ShowGuestLayerLaterUseCaseImpl(private val api: GuestLayerApi) : ShowGuestLayerLaterUseCase {
    override fun invoke(): Single<Boolean> = api.postponeGuestLayer().map { it.isSuccessful }
}
