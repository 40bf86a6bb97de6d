/*
 * One form field, with name and value as encoded in the request.
 */
package net.wellavik.framework.network.legacy_httpcallsummary

data class FormParam(
    val key: String,
    val value: String,
)
