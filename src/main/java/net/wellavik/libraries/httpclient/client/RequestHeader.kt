package net.wellavik.libraries.httpclient.client

/**
 * One header sent with every request of the HttpClient.
 */
data class RequestHeader(val name: String, val value: String)
