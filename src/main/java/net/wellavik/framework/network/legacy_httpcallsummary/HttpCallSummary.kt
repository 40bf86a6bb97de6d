/*
 * Snapshot of one HTTP call: method, URL, form fields and the response; the defaults describe an
 * empty native call.
 */
package net.wellavik.framework.network.legacy_httpcallsummary

data class HttpCallSummary(
    val isNativeCall: Boolean = true,
    val isSuccessful: Boolean = false,
    val requestMethod: String = "",
    val url: String = "",
    val formParams: List<FormParam> = emptyList(),
    val responseCode: Int = 0,
    val responseBody: String = "",
    val message: String = "",
)
