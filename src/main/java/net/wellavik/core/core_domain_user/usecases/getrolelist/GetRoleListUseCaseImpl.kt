/*
 * Builds the role list from one of two fixed tables selected by isShortList, resolving each label
 * through the Android Context. Each entry pairs a string resource with a flag that is passed as
 * UserRole's third argument.
 */
package net.wellavik.core.core_domain_user.usecases.getrolelist

import android.content.Context
import net.wellavik.core.core_domain_user.R
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRole
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType

internal class GetRoleListUseCaseImpl(
    private val context: Context,
    private val isShortList: Boolean
) : GetRoleListUseCase {

    override fun invoke(): List<UserRole> {
        // The short list yields BRIDE and GUESTS only; the full list yields six roles, and only
        // RELATIVES, GUESTS, PROFESSIONALS and PRESS carry true.
        val roleList = if (isShortList) {
            mapOf(
                UserRoleType.BRIDE to Pair(R.string.core_domain_user_main_info_bride_short_role, false),
                UserRoleType.GUESTS to Pair(R.string.core_domain_user_main_info_mate_role, false)
            )
        } else {
            mapOf(
                UserRoleType.BRIDE to Pair(R.string.core_domain_user_main_info_bride_role, false),
                UserRoleType.GROOM to Pair(R.string.core_domain_user_main_info_groom_role, false),
                UserRoleType.RELATIVES to Pair(R.string.core_domain_user_main_info_relatives_role, true),
                UserRoleType.GUESTS to Pair(R.string.core_domain_user_main_info_guests_role, true),
                UserRoleType.PROFESSIONALS to Pair(R.string.core_domain_user_main_info_suppliers_role, true),
                UserRoleType.PRESS to Pair(R.string.core_domain_user_main_info_press_role, true)
            )
        }
        // mapOf keeps insertion order, so the returned list follows the table order; labels are
        // read from resources on each call.
        return roleList.map { UserRole(it.key.value, context.getString(it.value.first), it.value.second) }
    }
}
