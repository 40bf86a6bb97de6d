/*
 * Single-method interface that returns the user agent string for requests.
 */
package net.wellavik.framework.network

interface UserAgentSource {
    fun getUserAgent(): String
}
