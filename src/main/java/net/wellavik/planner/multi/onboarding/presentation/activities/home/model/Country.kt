package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

import androidx.annotation.Keep

/**
 * A country of the registration form, converted by field name (id, code, desc, url) from
 * core_domain_locations' Country. desc is the name shown in the picker.
 */
@Keep
class Country(
    val id: String,
    val code: String,
    val desc: String,
    val url: String
)
