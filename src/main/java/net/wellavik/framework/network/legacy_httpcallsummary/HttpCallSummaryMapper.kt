/*
 * Converts an OkHttp Response into an HttpCallSummary, taking the method, URL and form fields from
 * its request and the code and body from the response. The summary is always marked native and has
 * an empty message.
 */
package net.wellavik.framework.network.legacy_httpcallsummary

import okhttp3.FormBody
import okhttp3.Response

fun Response.toHttpCallSummary(): HttpCallSummary {
    val requestMethod: String = request.method
    val url: String = request.url.toString()
    val formParams: MutableList<FormParam> = mutableListOf()

    val requestBody = request.body
    // Only form-encoded bodies give fields. JSON, multipart or absent bodies leave the list empty,
    // and names and values stay in their encoded form.
    if (requestBody is FormBody) {
        val size: Int = requestBody.size
        for (index: Int in 0 until size) {
            val key: String = requestBody.encodedName(index)
            val value: String = requestBody.encodedValue(index)
            formParams.add(FormParam(key, value))
        }
    }

    var responseBody: String
    try {
        // peekBody copies the body without consuming it, so the caller can still read the response
        // afterwards. Any failure while reading leaves an empty body.
        responseBody = peekBody(Long.Companion.MAX_VALUE).string()
    } catch (error: Throwable) {
        responseBody = ""
    }

    return HttpCallSummary(
        isNativeCall = true,
        isSuccessful = isSuccessful,
        requestMethod = requestMethod,
        url = url,
        formParams = formParams,
        responseCode = code,
        responseBody = responseBody,
        message = ""
    )
}
