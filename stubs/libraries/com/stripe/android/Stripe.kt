/*
 * Stand-in for Stripe's API client (com.stripe.android.Stripe of stripe-android 16.10.2; the SDK's
 * other classes, the card entry among them, are the real ones): a card token is Stripe's billing
 * service, which can't be had here. Every card is declined, unless a test's own call approves cards
 * (approvesCards = true); an approved card gets a new token "tok_…". Answers come on the main
 * thread, as the SDK's do.
 */
package com.stripe.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import java.util.UUID
import org.json.JSONObject

class Stripe(context: Context, private val publishableKey: String) {

    fun createCardToken(
        cardParams: CardParams,
        idempotencyKey: String? = null,
        stripeAccountId: String? = null,
        callback: ApiResultCallback<Token>
    ) {
        Handler(Looper.getMainLooper()).post {
            if (approvesCards) {
                val token = JSONObject()
                    .put("id", "tok_" + UUID.randomUUID().toString().replace("-", "").take(24))
                    .put("object", "token")
                    .put("type", "card")
                    .put("created", System.currentTimeMillis() / 1000)
                    .put("livemode", false)
                    .put("used", false)
                callback.onSuccess(Token.fromJson(token)!!)
            } else {
                callback.onError(IllegalStateException("Your card was declined."))
            }
        }
    }

    companion object {
        /** Declined (false) until a test sets it. */
        @JvmStatic
        var approvesCards = false
    }
}
