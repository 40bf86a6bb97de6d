package net.wellavik.launcher.commons.legacycode.api.models;

/**
 * Answer of a picture upload: errorCode 0 on success, with the script to run in the page.
 */
public class UploadResponse {

    private int mErrorCode;
    private String mCallback;

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getCallback() {
        return mCallback;
    }
}
