/*
 * Stand-in for the rx2locationmanager library (not served by any registry here): only the members
 * the app calls. A span of time: how old a last known location may be, or how long to wait for a
 * new one.
 */
package ru.solodovnikov.rx2locationmanager;

import java.util.concurrent.TimeUnit;

public final class LocationTime {

    final long time;
    final TimeUnit timeUnit;

    public LocationTime(long time, TimeUnit timeUnit) {
        this.time = time;
        this.timeUnit = timeUnit;
    }

    long millis() {
        return timeUnit.toMillis(time);
    }
}
