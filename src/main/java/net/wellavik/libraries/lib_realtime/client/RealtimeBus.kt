/*
 * Relays each JSON string passed to dispatchJson to the current observeData subscribers, posting
 * every emission onto the Android main looper; a PublishSubject replays nothing to late
 * subscribers.
 */
package net.wellavik.libraries.lib_realtime.client

import android.os.Handler
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RealtimeBus : RealtimeClient {

    private val dataSubject by lazy { PublishSubject.create<String>() }

    override fun dispatchJson(json: String) {
        // Data is always emitted on the main thread
        Handler(Looper.getMainLooper()).post { dataSubject.onNext(json) }
    }

    /**
     * hide() exposes only the Observable side, so callers cannot emit into the subject.
     */
    override fun observeData(): Observable<String> = dataSubject.hide()
}
