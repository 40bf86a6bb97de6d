/*
 * Holds the web session's user as mutable state. Setters copy cookie values in one at a time and
 * getters read them back. resetCookiesInLogout returns the cookie-derived fields to their
 * signed-out values and leaves the rest. No method checks or converts a value, so whatever string
 * a caller sets, null included, is returned as it was set.
 */
package net.wellavik.launcher.commons.legacycode.api.models;

/**
 * The user of the web session, filled from its cookies. A signed-out user has id "0".
 */
public class User {

    /**
     * Starts at "0", the same value resetCookiesInLogout writes back, so a fresh object and a
     * signed-out one read alike.
     */
    private String mUserId = "0";
    /**
     * Defaults to false, and resetCookiesInLogout does not touch it; only setLogged changes it.
     */
    private boolean mLogged;
    private String mUserType;
    private String mDeviceToken;
    private String mUc;
    private String mUserAgent;
    private String mGuid;
    private String mPhpSessionId;
    private String mIdCustomUser;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public boolean isLogged() {
        return mLogged;
    }

    public void setLogged(boolean logged) {
        mLogged = logged;
    }

    public String getUserType() {
        return mUserType;
    }

    public void setUserType(String userType) {
        mUserType = userType;
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
    }

    public String getUc() {
        return mUc;
    }

    public void setUc(String uc) {
        mUc = uc;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    public String getPhpSessionId() {
        return mPhpSessionId;
    }

    public void setPhpSessionId(String phpSessionId) {
        mPhpSessionId = phpSessionId;
    }

    public String getIdCustomUser() {
        return mIdCustomUser;
    }

    public void setIdCustomUser(String idCustomUser) {
        mIdCustomUser = idCustomUser;
    }

    /**
     * Forgets what came from the session cookies (UC, USER_ID, USER_TIPO, PHPSESSID, GUID). The
     * device token, user agent and custom id stay.
     */
    public void resetCookiesInLogout() {
        mUc = null;
        mUserId = "0";
        mUserType = null;
        mPhpSessionId = null;
        mGuid = null;
    }
}
