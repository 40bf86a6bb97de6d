/*
 * Fills a menu group row from a MenuGroup given through setVariable, which requests a rebind.
 * bindViews then sets the title, loads the icon from the group's icon value and writes the badge
 * count.
 */
package net.wellavik.launcher.presentation.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.launcher.presentation.BR;
import net.wellavik.launcher.presentation.R;
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup;
import net.wellavik.libraries.android.extensions.ImageViewExtensionsKt;

/** Binding for menu_group, a group of the legacy home's user menu: its icon, title and badge. */
public class MenuGroupBinding extends LiveBinding {
    @NonNull
    public final ImageView menuGroupIcon;

    @NonNull
    public final TextView menuGroupTitle;

    @NonNull
    public final TextView menuGroupBadge;

    @Nullable
    private MenuGroup menuGroup;

    private MenuGroupBinding(@NonNull View root) {
        super(root, 0);
        menuGroupIcon = root.findViewById(R.id.menuGroupIcon);
        menuGroupTitle = root.findViewById(R.id.menuGroupTitle);
        menuGroupBadge = root.findViewById(R.id.menuGroupBadge);
    }

    @NonNull
    public static MenuGroupBinding bind(@NonNull View view) {
        return new MenuGroupBinding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.menuGroup) {
            return false;
        }
        menuGroup = (MenuGroup) value;
        invalidateAll();
        return true;
    }

    @Override
    protected void bindViews() {
        // With a null group the method returns before touching any view, so the row keeps the
        // title, icon and badge of the group bound before it.
        if (menuGroup == null) {
            return;
        }
        menuGroupTitle.setText(menuGroup.getTitleMenu());
        ImageViewExtensionsKt.loadUrl(menuGroupIcon, menuGroup.getIcon(), false, null, null);
        // Only positive counts are shown: a badge of 4 becomes the text "4", while 0 or a negative
        // count clears the text.
        menuGroupBadge.setText(menuGroup.getBadge() > 0 ? String.valueOf(menuGroup.getBadge()) : null);
    }
}
