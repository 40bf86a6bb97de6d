/*
 * Carries the menu header's view of the signed-in user as plain mutable fields, each with its own
 * getter and setter. No field is derived from another, so a caller fills every value it needs
 * itself.
 */
package net.wellavik.launcher.commons.legacycode.api.models;

/**
 * The signed-in user as the menu header shows it.
 */
public class UserMenu {

    /**
     * Both booleans default to false and mNumMessages to 0 until they are set, so an unfilled
     * header reads as signed out with no messages.
     */
    private boolean mLogged;
    private String mNombre;
    private String mRol;
    private String mAvatar;
    private String mAvatarColor;
    private int mNumMessages;
    private String mUrlPerfil;
    private String mUrlMessages;
    private boolean mLegacyWebsiteUser;

    public boolean isLogged() {
        return mLogged;
    }

    public String getNombre() {
        return mNombre;
    }

    public String getRol() {
        return mRol;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getAvatarColor() {
        return mAvatarColor;
    }

    public int getNumMessages() {
        return mNumMessages;
    }

    public String getUrlPerfil() {
        return mUrlPerfil;
    }

    public String getUrlMessages() {
        return mUrlMessages;
    }

    public void setLogged(boolean value) {
        mLogged = value;
    }

    public void setNombre(String value) {
        mNombre = value;
    }

    public void setRol(String value) {
        mRol = value;
    }

    public void setAvatar(String value) {
        mAvatar = value;
    }

    public void setAvatarColor(String value) {
        mAvatarColor = value;
    }

    /**
     * Any int is stored as given, negative values included; nothing clamps it.
     */
    public void setNumMessages(int value) {
        mNumMessages = value;
    }

    public void setUrlPerfil(String value) {
        mUrlPerfil = value;
    }

    public void setUrlMessages(String value) {
        mUrlMessages = value;
    }

    public boolean isLegacyWebsiteUser() {
        return mLegacyWebsiteUser;
    }

    public void setLegacyWebsiteUser(boolean value) {
        mLegacyWebsiteUser = value;
    }
}
