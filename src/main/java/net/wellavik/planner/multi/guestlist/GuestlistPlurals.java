/*
 * Names the plural string resources for contact agenda headers and selected-guest counts.
 */
package net.wellavik.planner.multi.guestlist;

public final class GuestlistPlurals {
  public static final int contact_agenda_header_title = R.plurals.contact_agenda_header_title;
  public static final int selected_guests = R.plurals.selected_guests;
}
