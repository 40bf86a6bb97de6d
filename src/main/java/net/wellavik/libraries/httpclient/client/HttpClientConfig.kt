package net.wellavik.libraries.httpclient.client

/**
 * Settings of the shared HttpClient that the application fills in at start-up. They apply to
 * calls made from then on, also by services created earlier.
 */
interface HttpClientConfig {

    /**
     * Logs each call with its headers and body when true.
     */
    var isEnabled: Boolean

    /**
     * A header with a fixed value, sent with every request.
     */
    fun addHeader(header: RequestHeader)

    /**
     * Replaces the header providers. They are asked again for each request; a provider that gives
     * null adds nothing, and a header it gives replaces a fixed one of the same name.
     */
    fun setHeaderProviders(providers: List<() -> RequestHeader?>)

    fun addListener(listener: HttpCallListener)
}
