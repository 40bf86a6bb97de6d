package net.wellavik.data.network.response

/**
 * The status fields every legacy tools response carries beside its data.
 */
open class DefaultResponse(
    val status: String? = null,
    val message: String? = null
)
