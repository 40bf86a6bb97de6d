package net.wellavik.launcher.commons.legacycode.api.models;

/**
 * A web path on which the app bars are hidden.
 */
public class UrlHideBar {

    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
