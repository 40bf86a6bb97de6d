/*
 * Loads the shop card on the io scheduler and maps it to ShopCardData. An answer without a
 * response fails the Single with "No share wedding card" replaced by "No shop card".
 */
package net.wellavik.domain.homescreen.shop.usecase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.service.homescreen.ShopService
import net.wellavik.domain.homescreen.shop.ShopCardData
import net.wellavik.domain.homescreen.shop.toShopCardData

interface ShopUseCase {
    fun execute(): Single<ShopCardData>
}

class ShopUseCaseImpl(
    private val service: ShopService
) : ShopUseCase {
    override fun execute(): Single<ShopCardData> = service.shop()
        .subscribeOn(Schedulers.io())
        .map { requireNotNull(it.response) { "No shop card" }.toShopCardData() }
}
