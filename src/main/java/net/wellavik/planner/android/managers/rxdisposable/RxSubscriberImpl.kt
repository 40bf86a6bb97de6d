/*
 * Supplies the CompositeDisposable, created on first use.
 */
package net.wellavik.planner.android.managers.rxdisposable

import io.reactivex.disposables.CompositeDisposable

class RxSubscriberImpl : RxSubscriber {
  override val disposables by lazy { CompositeDisposable() }
}
