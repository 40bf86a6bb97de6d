/*
 * Gathers the guest list's layout resource ids into named int constants. The class holds no state
 * or logic beyond these fields.
 */
package net.wellavik.planner.multi.guestlist;

/**
 * The guest list's layouts. The adapters use them as view types too, so each item's type is the
 * layout it inflates.
 */
public final class GuestListViewTypes {
  /**
   * Each constant points at a different layout resource, so no two share a value and no item type
   * can be taken for another.
   */
  public static final int ADD = R.layout.view_holder_guest_event_add;
  public static final int EVENT = R.layout.view_holder_guest_event;
  public static final int ADD_GUESTS = R.layout.guest_list_add_guests;
  public static final int EVENT_DETAIL_HEADER = R.layout.guest_list_event_detail_header;
  public static final int EVENT_FORM_SETTING = R.layout.view_holder_event_form_setting;
  public static final int EVENT_FORM_SETTING_NOT_MODIFIABLE = R.layout.view_holder_event_form_setting_not_modifiable;
  public static final int EVENT_FORM_SETTING_REMOVE_EVENT = R.layout.view_holder_event_form_setting_remove_event;
  public static final int GUEST_CHILD = R.layout.guest_list_guest;
  /**
   * This is the same layout that EventsListBinding inflates, so an item of this type can be bound
   * with that class.
   */
  public static final int GUEST_EVENTS = R.layout.guest_list_events;
  /**
   * This is the same layout that SectionHeaderBinding inflates.
   */
  public static final int SECTION_HEADER = R.layout.guest_list_section_header;
  public static final int SETTING_BOTTOM_SHEET = R.layout.guest_list_settings_sheet;
  public static final int action = R.layout.guest_list_message_button;
  public static final int add_guest_choice_sheet = R.layout.add_guest_choice_sheet;
  public static final int add_guest_options_sheet = R.layout.add_guest_options_sheet;
  public static final int avatarBadgeRow = R.layout.guest_list_avatar_badge_row;
  public static final int banner = R.layout.guest_list_banner;
  public static final int checkRow = R.layout.guest_list_check_row;
  public static final int eventFormLayout = R.layout.guest_list_event_form;
  public static final int eventTabs = R.layout.guest_list_event_tabs;
  public static final int guestGroup = R.layout.view_holder_guest_list_group;
  public static final int guest_status_sheet = R.layout.guest_status_sheet;
  public static final int guestlist_sheet = R.layout.guestlist_sheet;
  public static final int manage_guests_dialog = R.layout.manage_guests_dialog;
  public static final int pendingGuestsBanner = R.layout.guest_list_pending_banner;
  public static final int viewHolderGuest = R.layout.view_holder_guest;
  /**
   * This layout and the next are the ones RequestRsvpMessageBinding and
   * RsvpInvitationPreviewBinding inflate, so those bindings fit views built from these ids.
   */
  public static final int requestRsvpMessageLayout = R.layout.request_rsvp_message;
  public static final int rsvpInvitationPreview = R.layout.rsvp_invitation_preview;
}
