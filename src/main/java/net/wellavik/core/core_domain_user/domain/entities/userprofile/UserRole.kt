package net.wellavik.core.core_domain_user.domain.entities.userprofile

/**
 * A role the user can pick. id is a UserRoleType value and description its label; isSecondary
 * marks the roles that are not the couple's in the full list.
 */
class UserRole(
    val id: String,
    val description: String,
    val isSecondary: Boolean
)
