/*
 * Lets an implementer subscribe to Observables while every resulting Disposable is collected in
 * one CompositeDisposable, so a single clear2 call ends them all. By default, results are
 * delivered on the Android main thread.
 */
package net.wellavik.planner.android.managers.rxdisposable

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

interface RxSubscriber {
  val disposables: CompositeDisposable

  fun clear2() {
    disposables.clear()
  }

  fun <T> subscribe2(
    observable: Observable<T>,
    observeScheduler: Scheduler = this.observeScheduler,
    subscribeOn: Scheduler? = null,
    action: (T) -> Unit,
  ) {
    var source = observable.observeOn(observeScheduler)
    // The subscription thread changes only when a scheduler is passed, and subscribeScheduler is
    // not applied by default.
    subscribeOn?.let {
      source = source.subscribeOn(it)
    }

    source.subscribe {
      action(it)
    }.addTo(disposables)
  }

  val observeScheduler: Scheduler
    get() = AndroidSchedulers.mainThread()
  val subscribeScheduler: Scheduler
    get() = Schedulers.io()
}
