package net.wellavik.libraries.httpclient.client

/**
 * Told about every call the HttpClient makes, successful or not.
 */
interface HttpCallListener {
    fun onHttpCall(httpCallSummary: HttpCallSummary)
}
