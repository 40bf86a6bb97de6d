/*
 * Stand-in for the rx2locationmanager library (not served by any registry here): only the members
 * the app calls. Builds one location request out of sources tried in order: the provider's last
 * known location (when not older than allowed) and a fresh location from the provider (within a
 * time out), then the default location.
 */
package ru.solodovnikov.rx2locationmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class LocationRequestBuilder {

    private final LocationManager locationManager;
    private final List<Maybe<Location>> sources = new ArrayList<>();
    private Location defaultLocation;

    public LocationRequestBuilder(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    @SafeVarargs
    public final LocationRequestBuilder addLastLocation(String provider, LocationTime howOldCanBe,
                                                        MaybeTransformer<Location, Location>... transformers) {
        Maybe<Location> last = Maybe.defer(() -> {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null || (howOldCanBe != null
                    && System.currentTimeMillis() - location.getTime() > howOldCanBe.millis())) {
                return Maybe.empty();
            }
            return Maybe.just(location);
        });
        return add(last, transformers);
    }

    @SuppressLint("MissingPermission")
    @SafeVarargs
    public final LocationRequestBuilder addRequestLocation(String provider, LocationTime timeOut,
                                                           MaybeTransformer<Location, Location>... transformers) {
        Maybe<Location> request = Maybe.<Location>create(emitter -> {
            LocationListener listener = new LocationListener() {
                @Override public void onLocationChanged(Location location) { emitter.onSuccess(location); }
                @Override public void onStatusChanged(String p, int status, Bundle extras) { }
                @Override public void onProviderEnabled(String p) { }
                @Override public void onProviderDisabled(String p) { }
            };
            emitter.setCancellable(() -> locationManager.removeUpdates(listener));
            locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
        }).subscribeOn(AndroidSchedulers.mainThread());
        if (timeOut != null) {
            request = request.timeout(timeOut.millis(), TimeUnit.MILLISECONDS,
                    Maybe.error(new TimeoutException("No location from " + provider)));
        }
        return add(request, transformers);
    }

    public LocationRequestBuilder setDefaultLocation(Location location) {
        defaultLocation = location;
        return this;
    }

    /** The first location a source gives, else the default location, else an error. */
    public Single<Location> create() {
        Maybe<Location> result = Maybe.concat(sources).firstElement();
        return defaultLocation == null
                ? result.toSingle()
                : result.defaultIfEmpty(defaultLocation).toSingle();
    }

    private LocationRequestBuilder add(Maybe<Location> source, MaybeTransformer<Location, Location>[] transformers) {
        for (MaybeTransformer<Location, Location> transformer : transformers) {
            source = source.compose(transformer);
        }
        sources.add(source);
        return this;
    }
}
