/*
 * Fills a menu sub-item row from a MenuItem and forwards clicks to a handler. Both variables go
 * through setVariable, which requests a rebind, and bindViews writes the title and badge. The
 * click listener is set once and reads the current item and handler when the click happens.
 */
package net.wellavik.launcher.presentation.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.launcher.presentation.BR;
import net.wellavik.launcher.presentation.R;
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem;
import net.wellavik.launcher.presentation.homescreen.widget.usermenu.MenuAdapter;

/**
 * Binding for menu_item, a sub-item of the legacy home's user menu: its title and badge; a click
 * hands its url and tracking to the handler.
 */
public class MenuItemBinding extends LiveBinding {
    @NonNull
    public final TextView menuItemTitle;

    @NonNull
    public final TextView menuItemBadge;

    @Nullable
    private MenuItem menuItem;

    /**
     * Typed as Object, so setVariable accepts any handler. Clicks are forwarded only when it is a
     * MenuAdapter.TrackShowListener; any other value makes clicks do nothing.
     */
    @Nullable
    private Object handler;

    private MenuItemBinding(@NonNull View root) {
        super(root, 0);
        menuItemTitle = root.findViewById(R.id.menuItemTitle);
        menuItemBadge = root.findViewById(R.id.menuItemBadge);
        root.setOnClickListener(view -> {
            if (handler instanceof MenuAdapter.TrackShowListener && menuItem != null) {
                ((MenuAdapter.TrackShowListener) handler).onTrackShow(menuItem.getUrl(), menuItem.getTrackingParams());
            }
        });
    }

    @NonNull
    public static MenuItemBinding bind(@NonNull View view) {
        return new MenuItemBinding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.menuItem) {
            menuItem = (MenuItem) value;
        } else if (variableId == BR.handler) {
            handler = value;
        } else {
            return false;
        }
        invalidateAll();
        return true;
    }

    @Override
    protected void bindViews() {
        // A null item leaves the previous item's title and badge in place.
        if (menuItem == null) {
            return;
        }
        menuItemTitle.setText(menuItem.getTitle());
        // Same rule as the group badge: 2 shows "2", while 0 or less clears the text.
        menuItemBadge.setText(menuItem.getBadge() > 0 ? String.valueOf(menuItem.getBadge()) : null);
    }
}
