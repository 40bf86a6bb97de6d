package net.wellavik.launcher.commons.legacycode.api.models;

/**
 * The signed-in user as the menu header shows it.
 */
public class UserMenu {

    private boolean mLogged;
    private String mNombre;
    private String mRol;
    private String mAvatar;
    private String mAvatarColor;
    private int mNumMessages;
    private String mUrlPerfil;
    private String mUrlMessages;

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
}
