/*
 * Gathers the inbox screens' dimension resource ids, each an R.dimen id, for card padding, corner
 * radius and elevation, list and options-menu spacing, and the snackbar margin. Resolve them with
 * getDimension or getDimensionPixelSize to get pixels.
 */
package net.wellavik.planner.features.inbox;

/**
 * Sizes of the inbox screens.
 */
public final class InboxDimens {
    public static final int cardContentPadding = R.dimen.inbox_card_content_padding;

    public static final int cardCornerRadius = R.dimen.inbox_card_corner_radius;

    public static final int cardElevation = R.dimen.inbox_card_elevation;

    public static final int list_padding_bottom = R.dimen.inbox_list_padding_bottom;

    public static final int options_menu_height = R.dimen.inbox_options_menu_height;

    public static final int options_menu_padding = R.dimen.inbox_options_menu_padding;

    public static final int snackbar_margin = R.dimen.snackbar_margin;
}
