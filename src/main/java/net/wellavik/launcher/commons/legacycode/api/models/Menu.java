package net.wellavik.launcher.commons.legacycode.api.models;

import java.util.List;

/**
 * The user's menu: who is signed in, the menu entries and the URL lists that change the bars.
 */
public class Menu {

    private UserMenu mUser;
    private List<ItemMenu> mMenu;
    private List<UrlHideBar> mHideBarsUrls;
    private List<UrlStackBottom> mStackBottomUrls;

    public UserMenu getUser() {
        return mUser;
    }

    public List<ItemMenu> getMenu() {
        return mMenu;
    }

    public List<UrlHideBar> getHideBarsUrls() {
        return mHideBarsUrls;
    }

    public List<UrlStackBottom> getStackBottomUrls() {
        return mStackBottomUrls;
    }
}
