package net.wellavik.libraries.lib_realtime.client

import android.os.Handler
import android.os.Looper
import io.reactivex.Observable

class RealtimeBus : RealtimeClient {

    private val dataSubject by lazy { io.reactivex.subjects.b.f0<String>() }

    /**
     * A new main-looper handler per call; emissions keep the order they were posted.
     */
    override fun dispatchJson(json: String) {
        // Data is always emitted on the main thread
        Handler(Looper.getMainLooper()).post { dataSubject.e(json) }
    }

    /**
     * hide() gives callers a view they cannot cast back to push values.
     */
    override fun observeData(): Observable<String> = dataSubject.hide()
}
