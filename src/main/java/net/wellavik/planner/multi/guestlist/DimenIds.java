/*
 * Exposes the guest list's item spacing dimension id as a constant.
 */
package net.wellavik.planner.multi.guestlist;

public final class DimenIds {
  public static final int ITEM_SPACING = R.dimen.guestlist_item_spacing;
}
