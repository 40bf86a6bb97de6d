/*
 * Fetches the recommended vendors card on the io scheduler, either the default card or the one for
 * a thumb and category, and maps the response into a RecommendedVendorsCard. Both calls fail the
 * Single with "No recommended vendors card" when the answer has no response.
 */
package net.wellavik.domain.homescreen.recommendedvendors.usecase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.service.homescreen.RecommendedVendorsService
import net.wellavik.domain.homescreen.recommendedvendors.RecommendedVendorsCard
import net.wellavik.domain.homescreen.recommendedvendors.toRecommendedVendorsCard

interface RecommendedVendorsUseCase {
    fun execute(): Single<RecommendedVendorsCard>

    /** The vendors of that category (for the thumb the couple picked in it). */
    fun execute(thumbId: String, categoryId: String): Single<RecommendedVendorsCard>
}

class RecommendedVendorsUseCaseImpl(
    private val service: RecommendedVendorsService
) : RecommendedVendorsUseCase {
    override fun execute(): Single<RecommendedVendorsCard> = service.recommendedVendors()
        .subscribeOn(Schedulers.io())
        .map { requireNotNull(it.response) { "No recommended vendors card" }.toRecommendedVendorsCard() }

    /**
     * Passes thumbId and categoryId straight to the service; the mapping and the error on a
     * missing response are the same as in the call without arguments.
     */
    override fun execute(thumbId: String, categoryId: String): Single<RecommendedVendorsCard> =
        service.recommendedVendors(thumbId, categoryId)
            .subscribeOn(Schedulers.io())
            .map { requireNotNull(it.response) { "No recommended vendors card" }.toRecommendedVendorsCard() }
}
