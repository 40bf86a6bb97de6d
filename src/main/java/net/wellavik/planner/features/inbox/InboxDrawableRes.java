/*
 * Gathers the drawable ids of the inbox's action, empty-state, status and snackbar icons as
 * R.drawable constants. ic_navigation points at the shared ic_back drawable rather than an inbox_
 * one, so editing that drawable also changes every other use of R.drawable.ic_back.
 */
package net.wellavik.planner.features.inbox;

/**
 * Icons of the inbox screens.
 */
public final class InboxDrawableRes {
    public static final int ic_archive = R.drawable.inbox_ic_archive;

    public static final int ic_empty_inbox = R.drawable.inbox_ic_empty;

    public static final int ic_move = R.drawable.inbox_ic_move;

    public static final int ic_navigation = R.drawable.ic_back;

    public static final int ic_read = R.drawable.inbox_ic_read;

    public static final int ic_remove = R.drawable.inbox_ic_remove;

    public static final int ic_snackbar_success = R.drawable.ic_snackbar_success;

    public static final int ic_unread = R.drawable.inbox_ic_unread;

    public static final int iconBooked = R.drawable.inbox_ic_booked;

    public static final int iconNotAGoodFit = R.drawable.inbox_ic_not_a_good_fit;
}
