package net.wellavik.launcher.commons.legacycode.api.models;

import java.util.List;

/**
 * One menu entry. type tells how it opens ("javascript", "pusher", a guest app, or a plain link);
 * badge is the counter shown beside it, "0" for none.
 */
public class ItemMenu {

    private String mAnchor;
    private String mIcon;
    private String mBadge;
    private String mType;
    private String mLink;
    private String mAvatar;
    private List<ItemMenu> mSubmenu;

    public String getAnchor() {
        return mAnchor;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getBadge() {
        return mBadge;
    }

    public void setBadge(String badge) {
        mBadge = badge;
    }

    public String getType() {
        return mType;
    }

    public String getLink() {
        return mLink;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public List<ItemMenu> getSubmenu() {
        return mSubmenu;
    }

    /**
     * The submenu entries.
     */
    public List<ItemMenu> getChilds() {
        return mSubmenu;
    }
}
