/*
 * Supplies a Retrofit client. NetworkModule registers two named implementations of it.
 */
package net.wellavik.framework.network

import retrofit2.Retrofit

interface RetrofitClientProvider {
    fun retrofitClient(): Retrofit
}
