/*
 * An Rx Consumer that ignores the received Result, Success or Failure, and invokes the optional
 * callback.
 */
package net.wellavik.planner.multi.auth.activities.auth.register.viewmodel

import io.reactivex.functions.Consumer
import net.wellavik.libraries.base.classes.Result

internal class ResultActionCallback(private val callback: (() -> Unit)?) : Consumer<Result<Boolean, *>> {
    override fun accept(result: Result<Boolean, *>?) {
        callback?.invoke()
    }
}
