/*
 * Adapts a Kotlin lambda into an RxJava Consumer by forwarding each accepted value.
 */
package net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch

import io.reactivex.functions.Consumer

class LambdaConsumer<T>(private val event: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        event(t)
    }
}
