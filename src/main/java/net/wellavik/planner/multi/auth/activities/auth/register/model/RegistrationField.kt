package net.wellavik.planner.multi.auth.activities.auth.register.model

/**
 * The registration form's fields that RegisterViewModel.checkData can check.
 */
enum class RegistrationField {
    NAME, EMAIL, PASSWORD, ROLE, DATE, COUNTRY, CITY
}
