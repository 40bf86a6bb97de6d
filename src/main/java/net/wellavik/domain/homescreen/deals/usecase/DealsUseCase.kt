package net.wellavik.domain.homescreen.deals.usecase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.models.homescreen.DealsRequestData
import net.wellavik.data.network.service.homescreen.DealsService
import net.wellavik.domain.homescreen.deals.DealsSection
import net.wellavik.domain.homescreen.deals.toDealsSection
import net.wellavik.launcher.commons.utils.FeatureFlags

interface DealsUseCase {
    /** The deals card. */
    fun execute(): Single<DealsSection>

    /** Asks for the deals of these ids; true when the server took the request. */
    fun execute(vararg ids: Int): Single<Boolean>
}

/** The same use case under the name the home screen gives it. */
typealias GetDealsUseCase = DealsUseCase

class DealsUseCaseImpl(
    private val dealsDataSource: DealsService,
    private val featureFlags: FeatureFlags
) : DealsUseCase {
    override fun execute(): Single<DealsSection> = dealsDataSource.deals()
        .subscribeOn(Schedulers.io())
        .map { requireNotNull(it.response) { "No deals card" }.toDealsSection() }

    override fun execute(vararg ids: Int): Single<Boolean> = dealsDataSource.requestDeals(DealsRequestData(ids.toList()))
        .subscribeOn(Schedulers.io())
        .map { it.status != "error" }
}

interface DealsCountUseCase {
    /** How many deals the couple has not asked for yet. */
    fun execute(): Single<Int>
}

class DealsCountUseCaseImpl(
    private val dealsDataSource: DealsService,
    private val featureFlags: FeatureFlags
) : DealsCountUseCase {
    override fun execute(): Single<Int> = dealsDataSource.dealsCount()
        .subscribeOn(Schedulers.io())
        .map { it.response?.count ?: 0 }
}
