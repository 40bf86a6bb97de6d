package net.wellavik.domain.homescreen.keepsearchingvendors.usecase

import io.reactivex.Single
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingSection

interface KeepSearchingVendorsRepository {
    /** The vendors of that category (for the thumb the couple picked in it). */
    fun getVendorsByThumbAndCategory(thumbId: String, categoryId: String): Single<KeepSearchingSection>

    /** The card: the categories searched and vendors of the first one. */
    fun getSearchedVendors(): Single<KeepSearchingSection>
}
