/*
 * Declares the single call that loads the vendor team as a Single of VendorTeamEntity.
 */
package net.wellavik.domain.homescreen.vendorteam.usecase

import io.reactivex.Single
import net.wellavik.domain.homescreen.vendorteam.VendorTeamEntity

interface VendorTeamUseCase {
    fun getVendorTeam(): Single<VendorTeamEntity>
}
