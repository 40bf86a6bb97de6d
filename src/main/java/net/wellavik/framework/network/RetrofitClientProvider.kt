package net.wellavik.framework.network

import retrofit2.u

/**
 * Implemented by RetrofitClientFactory, with one binding per RestClientType qualifier.
 */
interface RetrofitClientProvider {
    fun retrofitClient(): u
}
