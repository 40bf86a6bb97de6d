package net.wellavik.libraries.httpclient.client

/**
 * What one HTTP call did. message holds the response body of a failed call (left unread for the
 * caller), the reason phrase of a successful one, or the error when no response arrived (code 0).
 */
data class HttpCallSummary(
    val isSuccessful: Boolean,
    val code: Int,
    val method: String,
    val url: String,
    val message: String
)
