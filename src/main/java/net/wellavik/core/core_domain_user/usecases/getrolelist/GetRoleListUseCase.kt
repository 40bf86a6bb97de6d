/*
 * Supplies the role choices as UserRole items, synchronously and without arguments.
 */
package net.wellavik.core.core_domain_user.usecases.getrolelist

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRole

interface GetRoleListUseCase {
    operator fun invoke(): List<UserRole>
}
