/*
 * Gives the home module's layout resource IDs field names for other code to inflate through. Each
 * field copies one R.layout value and holds no state or logic. ChecklistCardBinding inflates
 * homeState, HomeLinkCardBinding inflates link_card, and WeddingWebsiteCardBinding inflates
 * loadingState. WeddingWebsiteCardViewHolder sets one of the three wedding_website_ fields as its
 * ViewStub's layout. Several fields name the same layout, so they hold equal IDs, and retargeting
 * one leaves the others unchanged.
 */
package net.wellavik.planner.multi.home;

/**
 * Layouts of the home screen, its cards, sheets and rows.
 */
public final class HomeLayouts {
  public static final int ANIMATED_LIST = R.layout.home_animated_list;

  public static final int AVATAR_ROW = R.layout.home_avatar_row;

  public static final int IMAGE_TEXT_ROW = R.layout.home_image_text_row;

  public static final int LOADING_ERROR = R.layout.home_loading_error;

  public static final int PLANNER_FORM = R.layout.home_planner_form;

  public static final int PLANNER_HOME_CONTENT = R.layout.home_planner_home_content;

  public static final int RECYCLER_SHEET = R.layout.home_recycler_sheet;

  public static final int SINGLE_TEXT = R.layout.home_single_text;

  public static final int action_buttons = R.layout.home_action_buttons;

  public static final int avatar_card = R.layout.home_avatar_card;

  public static final int basicBanner = R.layout.home_basic_banner;

  public static final int basicCard = R.layout.home_basic_card;

  public static final int cardErrorList = R.layout.home_card_error_list;

  public static final int cardText = R.layout.home_card_text;

  public static final int card_image = R.layout.home_card_image;

  public static final int checkCard = R.layout.home_check_card;

  public static final int checkItem = R.layout.home_check_item;

  public static final int checkableCoordinator = R.layout.home_checkable_coordinator;

  public static final int customLayout = R.layout.card_images;

  public static final int defaultLayout = R.layout.card_images_alt;

  public static final int dualImage = R.layout.home_dual_image;

  /**
   * Holds the same layout as itemEmpty, so the two IDs compare equal.
   */
  public static final int emptyItem = R.layout.item_empty;

  public static final int filterBar = R.layout.home_filter_bar;

  /**
   * Inflated by ChecklistCardBinding, whose bind casts the root to BetterViewAnimator and requires
   * the header, footer and actions containers.
   */
  public static final int homeState = R.layout.home_checklist_card;

  public static final int home_card = R.layout.home_card;

  public static final int home_container = R.layout.home_container;

  public static final int home_content = R.layout.home_content;

  public static final int home_list = R.layout.home_list;

  public static final int home_rating = R.layout.home_rating;

  public static final int home_screen = R.layout.home_screen;

  public static final int home_state = R.layout.home_state;

  public static final int imageCard = R.layout.home_image_card;

  public static final int itemEmpty = R.layout.item_empty;

  public static final int linkImageText = R.layout.home_link_image_text;

  /**
   * Inflated by HomeLinkCardBinding, which requires a MaterialCardView root.
   */
  public static final int link_card = R.layout.home_link_card;

  /**
   * Inflated by WeddingWebsiteCardBinding, whose root must be a BetterViewAnimator containing a
   * ViewStub.
   */
  public static final int loadingState = R.layout.home_wedding_website_card;

  public static final int loading_state = R.layout.home_loading_state;

  public static final int materialCardImage = R.layout.home_material_card_image;

  public static final int plannerCard = R.layout.home_planner_card;

  public static final int planner_dashboard = R.layout.home_planner_dashboard;

  public static final int simple_text = R.layout.home_simple_text;

  /**
   * The four view_holder_my_account_ fields reuse the simple text, avatar row, image text row and
   * single text layouts, so editing those layouts changes these too.
   */
  public static final int view_holder_my_account_button = R.layout.home_simple_text;

  public static final int view_holder_my_account_header = R.layout.home_avatar_row;

  public static final int view_holder_my_account_item_button = R.layout.home_image_text_row;

  public static final int view_holder_my_account_title = R.layout.home_single_text;

  /**
   * The three wedding_website_ layouts become the stub's layout for the CREATED, CUSTOMIZATION and
   * EMPTY states, and each inflated root takes the stub's place in its parent.
   */
  public static final int wedding_website_created = R.layout.home_website_created;

  public static final int wedding_website_customization = R.layout.home_website_customization;

  public static final int wedding_website_empty = R.layout.home_website_empty;
}
