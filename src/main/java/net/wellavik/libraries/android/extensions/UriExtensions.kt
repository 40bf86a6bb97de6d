/*
 * Compares a URL with a Uri by scheme, host and encoded path, and also by encoded query when
 * matchQuery is set.
 */
package net.wellavik.libraries.android.extensions

import android.net.Uri

import java.net.URL

fun URL.matches(uri: Uri, matchQuery: Boolean): Boolean {
    return if (matchQuery) {
        protocol == uri.scheme && host == uri.host && path == uri.encodedPath && query == uri.encodedQuery
    } else {
        protocol == uri.scheme && host == uri.host && path == uri.encodedPath
    }
}
