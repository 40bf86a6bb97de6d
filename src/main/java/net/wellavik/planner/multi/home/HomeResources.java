/*
 * Gives the home module's string resource IDs field names, each copying one R.string value with no
 * state or logic.
 */
package net.wellavik.planner.multi.home;

/**
 * Texts of the home screen, its cards and sheets.
 */
public final class HomeResources {
  public static final int buttonLabel = R.string.home_button_label;

  public static final int cardActionAccessibility = R.string.home_card_action_accessibility;

  /**
   * The visible progress text, its accessibility text and its prefix are separate strings, so
   * rewording one leaves the others unchanged.
   */
  public static final int checklistProgress = R.string.home_checklist_progress;

  public static final int checklistProgressAccessibility = R.string.home_checklist_progress_accessibility;

  public static final int checklistProgressPrefix = R.string.home_checklist_progress_prefix;

  /**
   * claimTextRes and claimedTextRes are two distinct strings whose names differ only by "ed".
   */
  public static final int claimTextRes = R.string.home_claim_text_res;

  public static final int claimedTextRes = R.string.home_claimed_text_res;

  public static final int continueButton = R.string.home_continue_button;

  /**
   * Paired with lightContentDescription below, and each is its own string resource.
   */
  public static final int darkContentDescription = R.string.home_dark_content_description;

  public static final int dateEmptyText = R.string.home_date_empty_text;

  public static final int lightContentDescription = R.string.home_light_content_description;

  public static final int loadingButtonText = R.string.home_loading_button_text;

  /**
   * Country and language come from string resources, so their values follow the same resource
   * qualifiers as the other texts here.
   */
  public static final int localeCountry = R.string.home_locale_country;

  public static final int localeLanguage = R.string.home_locale_language;

  public static final int messagesContentDescription = R.string.home_messages_content_description;

  public static final int nameFormat = R.string.home_name_format;

  public static final int profileNameHintPartner = R.string.home_profile_name_hint_partner;

  public static final int profileNameHintUser = R.string.home_profile_name_hint_user;

  public static final int ratingDescription = R.string.home_rating_description;

  public static final int retryButtonText = R.string.home_retry_button_text;

  public static final int secondaryButton = R.string.home_secondary_button;

  public static final int shareButtonText = R.string.home_share_button_text;

  public static final int textHint = R.string.home_text_hint;

  public static final int venueEmptyText = R.string.home_venue_empty_text;

  /**
   * The venue search title, hint and description are three independent strings.
   */
  public static final int venueSearchDescription = R.string.home_venue_search_description;

  public static final int venueSearchHint = R.string.home_venue_search_hint;

  public static final int venueSearchTitle = R.string.home_venue_search_title;

  public static final int websiteEmptyText = R.string.home_website_empty_text;

  public static final int weddingVenue = R.string.home_wedding_venue;
}
