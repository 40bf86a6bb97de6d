/*
 * Qualifier names under which the two Retrofit client factories are registered.
 */
package net.wellavik.framework.di

enum class RestClientType(val value: String) {
    REST_CLIENT("rest_client"),
    REST_CLIENT_ANONYMOUS("rest_client_anonymous")
}
