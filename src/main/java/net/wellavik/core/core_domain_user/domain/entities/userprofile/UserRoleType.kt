package net.wellavik.core.core_domain_user.domain.entities.userprofile

/**
 * The roles a user can have. value is the id sent to the server and used by the role pickers.
 */
enum class UserRoleType(val value: String) {
    BRIDE("bride"),
    GROOM("groom"),
    RELATIVES("relatives"),
    GUESTS("guest"),
    PROFESSIONALS("professionals"),
    PRESS("press"),
    OTHER("other")
}
