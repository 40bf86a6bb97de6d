/*
 * Fetches the guest list card on the IO scheduler and maps it with toGuestListData. When the
 * envelope has no response, the Single fails with IllegalArgumentException.
 */
package net.wellavik.domain.homescreen.guestlist.usecase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.service.homescreen.GuestListService
import net.wellavik.domain.homescreen.guestlist.GuestListData
import net.wellavik.domain.homescreen.guestlist.toGuestListData

interface GuestListUseCase {
    fun execute(): Single<GuestListData>
}

class GuestListUseCaseImpl(
    private val service: GuestListService
) : GuestListUseCase {
    override fun execute(): Single<GuestListData> = service.guestList()
        .subscribeOn(Schedulers.io())
        .map { requireNotNull(it.response) { "No guest list card" }.toGuestListData() }
}
