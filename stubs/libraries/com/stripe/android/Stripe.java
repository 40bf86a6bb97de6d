/*
 * Stand-in for Stripe's API client (com.stripe.android.Stripe of stripe-android 16.10.2; the SDK's
 * other classes, the card entry among them, are the real ones), called members only: a card token
 * is Stripe's billing service, which can't be had here. Every card is declined, unless a test's own
 * call approves cards (approvesCards = true); an approved card gets a new token "tok_…". Answers
 * come on the main thread, as the SDK's do.
 */
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.exception.CardException;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;

import java.util.Date;
import java.util.UUID;

public final class Stripe {

    /** Declined (false) until a test sets it. */
    public static boolean approvesCards = false;

    public Stripe(Context context, String publishableKey) {
    }

    public void createCardToken(CardParams cardParams, ApiResultCallback<? super Token> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (approvesCards) {
                String id = "tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
                callback.onSuccess(new Token(id, Token.Type.Card, new Date(), false, false, null, null));
            } else {
                StripeError declined = new StripeError("card_error", "Your card was declined.", "card_declined", null,
                        "generic_decline", null, null);
                callback.onError(new CardException(declined, null));
            }
        });
    }
}
