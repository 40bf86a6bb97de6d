/*
 * Loads the websites card on the io scheduler and maps the whole answer with toWebsitesEntity.
 * Unlike the other cards, it checks no response field here.
 */
package net.wellavik.domain.homescreen.websites.usecases

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.service.homescreen.WebsiteService
import net.wellavik.domain.homescreen.websites.WebsitesEntity
import net.wellavik.domain.homescreen.websites.toWebsitesEntity

interface WebsitesUseCase {
    fun execute(): Single<WebsitesEntity>
}

class WebsitesUseCaseImpl(
    private val service: WebsiteService
) : WebsitesUseCase {
    override fun execute(): Single<WebsitesEntity> = service.website()
        .subscribeOn(Schedulers.io())
        .map { it.toWebsitesEntity() }
}
