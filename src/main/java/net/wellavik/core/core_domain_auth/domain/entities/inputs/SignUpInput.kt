package net.wellavik.core.core_domain_auth.domain.entities.inputs

import java.io.File

/**
 * The sign-up request: the form's values by field name, as text, and the avatar picture if any.
 */
class SignUpInput(
    val fields: Map<String, String>,
    val photo: File? = null
)
