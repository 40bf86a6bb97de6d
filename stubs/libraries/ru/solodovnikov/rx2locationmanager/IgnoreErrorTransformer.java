/*
 * Stand-in for the rx2locationmanager library (not served by any registry here): only the members
 * the app calls. Turns the errors of one location source (all of them when errorsToIgnore is null)
 * into "no location", so the request goes on with its next source.
 */
package ru.solodovnikov.rx2locationmanager;

import android.location.Location;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import java.util.List;

public final class IgnoreErrorTransformer implements MaybeTransformer<Location, Location> {

    private final List<Class<? extends Throwable>> errorsToIgnore;

    public IgnoreErrorTransformer(List<Class<? extends Throwable>> errorsToIgnore) {
        this.errorsToIgnore = errorsToIgnore;
    }

    @Override
    public MaybeSource<Location> apply(Maybe<Location> upstream) {
        return upstream.onErrorResumeNext(error -> {
            if (errorsToIgnore == null) {
                return Maybe.empty();
            }
            for (Class<? extends Throwable> type : errorsToIgnore) {
                if (type.isInstance(error)) {
                    return Maybe.empty();
                }
            }
            return Maybe.error(error);
        });
    }
}
