package net.wellavik.launcher.commons.legacycode.api.models;

/**
 * A web path, relative to the web site, whose pages stack at the bottom level of navigation.
 */
public class UrlStackBottom {

    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
