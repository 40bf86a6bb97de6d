/*
 * Gives the message options sheet's layout id a name here.
 */
package net.wellavik.planner.multi.guestlist;

public final class GuestLayouts {
  public static final int MessageOptionsSheet = R.layout.message_options_sheet;
}
