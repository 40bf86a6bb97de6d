package net.wellavik.launcher.commons.legacycode.api.models;

/**
 * Envelope of the legacy API answers: the result, or an error when the call failed.
 */
public class Result<T> {

    private T mResult;
    private Object mError;

    public T getResult() {
        return mResult;
    }

    public Object getError() {
        return mError;
    }
}
