/*
 * Gathers the home layouts' view ids under one class, so code can use these names to look up
 * views. Upper-case names come first and the other names after them. Several names in the two
 * groups hold the same R.id value, and a few names in the second group point at ids of other
 * names. Each field is a static final int copied from R.id when the class is initialized.
 */
package net.wellavik.planner.multi.home;

/**
 * View ids of the home's layouts that its bindings and view holders look up.
 */
public final class HomeIds {
  /**
   * Same value as actionButton in the second group, so either name finds the same view, and a
   * change to that id affects both.
   */
  public static final int ACTION_BUTTON = R.id.actionButton;

  /**
   * Same id as avatar below; AVATAR_LEFT and AVATAR_RIGHT are separate ids.
   */
  public static final int AVATAR = R.id.avatar;

  public static final int AVATAR_LEFT = R.id.avatarLeft;

  public static final int AVATAR_RIGHT = R.id.avatarRight;

  public static final int BOTTOM_SHEET_HEADER = R.id.bottomSheetHeader;

  public static final int CAPTION_TEXT = R.id.captionText;

  public static final int CITY_INPUT = R.id.cityInput;

  /**
   * Not the same id as connectionErrorView below; the two names point at different views.
   */
  public static final int CONNECTION_ERROR = R.id.connectionError;

  /**
   * Same value as contentLayout in the second group.
   */
  public static final int CONTENT_LAYOUT = R.id.contentLayout;

  public static final int CURRENCY_DROP_DOWN = R.id.currencyDropDown;

  public static final int EMAIL_INPUT = R.id.emailInput;

  public static final int ERROR_ACTION_BUTTON = R.id.errorActionButton;

  /**
   * Same id as errorCard below; ERROR_STATE_CARD is a separate id.
   */
  public static final int ERROR_CARD = R.id.errorCard;

  public static final int ERROR_ICON = R.id.errorIcon;

  public static final int ERROR_STATE_CARD = R.id.errorStateCard;

  public static final int ERROR_TITLE = R.id.errorTitle;

  public static final int EVENT_DATE_INPUT = R.id.eventDateInput;

  public static final int EVENT_NOTE_INPUT = R.id.eventNoteInput;

  public static final int EVENT_PARTNER_DROP_DOWN = R.id.eventPartnerDropDown;

  public static final int EVENT_TIME_DROP_DOWN = R.id.eventTimeDropDown;

  public static final int GUEST_COUNTRY_INPUT = R.id.guestCountryInput;

  public static final int GUEST_COUNT_DROP_DOWN = R.id.guestCountDropDown;

  public static final int GUEST_STATE_INPUT = R.id.guestStateInput;

  /**
   * Same value as image in the second group.
   */
  public static final int IMAGE = R.id.image;

  public static final int INCLUDED_LAYOUT = R.id.includedLayout;

  public static final int LIST_CONTENT_LAYOUT = R.id.listContentLayout;

  public static final int LIST_LOADING_VIEW = R.id.listLoadingView;

  public static final int LIST_RECYCLER_VIEW = R.id.listRecyclerView;

  /**
   * Same id as loadingView below; LOADING_VIEW_CORPORATE and LIST_LOADING_VIEW are separate ids.
   */
  public static final int LOADING_VIEW = R.id.loadingView;

  public static final int LOADING_VIEW_CORPORATE = R.id.loadingViewCorporate;

  public static final int NAME_TEXT = R.id.nameText;

  public static final int NESTED_SCROLL_VIEW = R.id.nestedScrollView;

  public static final int OPTIONS_DROP_DOWN = R.id.optionsDropDown;

  public static final int PHONE_INPUT = R.id.phoneInput;

  public static final int PLANNER_DESCRIPTION_TEXT = R.id.plannerDescriptionText;

  public static final int PLANNER_FOOTER = R.id.plannerFooter;

  public static final int PLANNER_NAME_INPUT = R.id.plannerNameInput;

  public static final int PLANNER_TITLES = R.id.plannerTitles;

  /**
   * Same value as recyclerView below; LIST_RECYCLER_VIEW is a separate id.
   */
  public static final int RECYCLER_VIEW = R.id.recyclerView;

  public static final int RETRY_BUTTON = R.id.retryButton;

  public static final int SAVED_CARDS_COUNT = R.id.savedCardsCount;

  public static final int SUBTITLE_TEXT = R.id.subtitleText;

  public static final int TITLE_TEXT = R.id.titleText;

  public static final int VALUE_TEXT = R.id.valueText;

  public static final int WEDDING_STYLE_DROP_DOWN = R.id.weddingStyleDropDown;

  /**
   * The second group starts here. Every name in it matches its R.id except stub, viewStub and
   * wedding_website_stub, which point at ids with other names.
   */
  public static final int action = R.id.action;

  public static final int actionButton = R.id.actionButton;

  public static final int actionsContainer = R.id.actionsContainer;

  public static final int avatar = R.id.avatar;

  public static final int avatar_image = R.id.avatar_image;

  public static final int avatar_label = R.id.avatar_label;

  public static final int avatar_title = R.id.avatar_title;

  public static final int background_image = R.id.background_image;

  public static final int badge = R.id.badge;

  public static final int barrier = R.id.barrier;

  public static final int barrierText = R.id.barrierText;

  /**
   * basicCard and basic_card are different ids. The same holds for other camel and snake case
   * pairs, such as cardTitle and card_title.
   */
  public static final int basicCard = R.id.basicCard;

  public static final int basic_card = R.id.basic_card;

  public static final int bodyText = R.id.bodyText;

  public static final int button = R.id.button;

  public static final int buttonView = R.id.buttonView;

  public static final int caption = R.id.caption;

  public static final int card = R.id.card;

  public static final int cardCaption = R.id.cardCaption;

  public static final int cardCheck = R.id.cardCheck;

  public static final int cardContainer = R.id.cardContainer;

  public static final int cardFooter = R.id.cardFooter;

  public static final int cardIcon = R.id.cardIcon;

  public static final int cardLink = R.id.cardLink;

  public static final int cardSubtitle = R.id.cardSubtitle;

  public static final int cardText = R.id.cardText;

  public static final int cardTitle = R.id.cardTitle;

  public static final int card_image = R.id.card_image;

  public static final int card_title = R.id.card_title;

  public static final int check = R.id.check;

  public static final int checkBox = R.id.checkBox;

  public static final int connectionErrorView = R.id.connectionErrorView;

  public static final int container = R.id.container;

  public static final int content = R.id.content;

  public static final int contentFrame = R.id.contentFrame;

  public static final int contentImage = R.id.contentImage;

  public static final int contentLayout = R.id.contentLayout;

  public static final int contentList = R.id.contentList;

  public static final int contentSubtitle = R.id.contentSubtitle;

  public static final int contentTitle = R.id.contentTitle;

  /**
   * These snake case content ids are separate from contentTitle, contentList and contentImage
   * above.
   */
  public static final int content_action = R.id.content_action;

  public static final int content_group = R.id.content_group;

  public static final int content_image = R.id.content_image;

  public static final int content_list = R.id.content_list;

  public static final int content_title = R.id.content_title;

  public static final int coordinator = R.id.coordinator;

  public static final int description = R.id.description;

  public static final int detailsLayout = R.id.detailsLayout;

  public static final int divider = R.id.divider;

  /**
   * firstLabel through eighthLabel are eight separate ids, listed in alphabetical order rather
   * than numeric order.
   */
  public static final int eighthLabel = R.id.eighthLabel;

  public static final int empty = R.id.empty;

  public static final int errorCard = R.id.errorCard;

  public static final int errorView = R.id.errorView;

  public static final int error_layout = R.id.error_layout;

  public static final int fifthLabel = R.id.fifthLabel;

  public static final int filterBar = R.id.filterBar;

  public static final int firstImage = R.id.firstImage;

  public static final int firstLabel = R.id.firstLabel;

  /**
   * firstRow and first_row are different ids. Only the snake case rows, first to third, have
   * _title and _subtitle ids; the camel case rows run to fourthRow.
   */
  public static final int firstRow = R.id.firstRow;

  public static final int firstValue = R.id.firstValue;

  public static final int first_row = R.id.first_row;

  public static final int first_row_subtitle = R.id.first_row_subtitle;

  public static final int first_row_title = R.id.first_row_title;

  public static final int footer = R.id.footer;

  public static final int footerContainer = R.id.footerContainer;

  public static final int footerText = R.id.footerText;

  public static final int fourthLabel = R.id.fourthLabel;

  public static final int fourthRow = R.id.fourthRow;

  public static final int header = R.id.header;

  public static final int headerContainer = R.id.headerContainer;

  public static final int headerText = R.id.headerText;

  public static final int icon = R.id.icon;

  public static final int image = R.id.image;

  public static final int imageCardView = R.id.imageCardView;

  public static final int imageFrame = R.id.imageFrame;

  public static final int itemCaption = R.id.itemCaption;

  public static final int itemList = R.id.itemList;

  public static final int itemSubtitle = R.id.itemSubtitle;

  public static final int itemTitle = R.id.itemTitle;

  public static final int itemValue = R.id.itemValue;

  public static final int itemValues = R.id.itemValues;

  public static final int item_list = R.id.item_list;

  public static final int konfettiView = R.id.konfettiView;

  public static final int label = R.id.label;

  /**
   * stub and viewStub further down hold this same value, so three names give this one id.
   */
  public static final int layoutStub = R.id.layoutStub;

  public static final int leadingIcon = R.id.leadingIcon;

  public static final int link = R.id.link;

  public static final int list = R.id.list;

  public static final int listLayout = R.id.listLayout;

  public static final int list_card = R.id.list_card;

  /**
   * loading, loadingView and loading_view are three different ids; only loadingView shares its
   * value with LOADING_VIEW.
   */
  public static final int loading = R.id.loading;

  public static final int loadingView = R.id.loadingView;

  public static final int loading_view = R.id.loading_view;

  public static final int mainAction = R.id.mainAction;

  public static final int material_card = R.id.material_card;

  public static final int messageView = R.id.messageView;

  /**
   * The four photo ids are separate and listed alphabetically: Four, One, Three, Two.
   */
  public static final int photoFour = R.id.photoFour;

  public static final int photoOne = R.id.photoOne;

  public static final int photoThree = R.id.photoThree;

  public static final int photoTwo = R.id.photoTwo;

  public static final int price = R.id.price;

  public static final int primaryButton = R.id.primaryButton;

  public static final int primaryLink = R.id.primaryLink;

  /**
   * primaryButton and primary_button are different ids, as are secondaryButton and
   * secondary_button.
   */
  public static final int primary_button = R.id.primary_button;

  public static final int progressBar = R.id.progressBar;

  public static final int progressCard = R.id.progressCard;

  public static final int progressText = R.id.progressText;

  public static final int progressTitle = R.id.progressTitle;

  public static final int ratingBar = R.id.ratingBar;

  /**
   * Same value as RECYCLER_VIEW in the first group.
   */
  public static final int recyclerView = R.id.recyclerView;

  public static final int secondImage = R.id.secondImage;

  public static final int secondLabel = R.id.secondLabel;

  public static final int secondRow = R.id.secondRow;

  public static final int second_row = R.id.second_row;

  public static final int second_row_subtitle = R.id.second_row_subtitle;

  public static final int second_row_title = R.id.second_row_title;

  public static final int secondaryButton = R.id.secondaryButton;

  public static final int secondaryLink = R.id.secondaryLink;

  public static final int secondary_button = R.id.secondary_button;

  public static final int separator = R.id.separator;

  public static final int seventhLabel = R.id.seventhLabel;

  public static final int sixthLabel = R.id.sixthLabel;

  public static final int spacer = R.id.spacer;

  /**
   * A separate id from both ERROR_STATE_CARD and errorCard.
   */
  public static final int stateOldC_errorStateCardView = R.id.stateOldC_errorStateCardView;

  /**
   * wedding_website_stub at the end holds this same value, so both names find the same stub.
   */
  public static final int stateStub = R.id.stateStub;

  /**
   * Points at layoutStub, not at an id named stub; a lookup with it finds the same view as
   * layoutStub and viewStub.
   */
  public static final int stub = R.id.layoutStub;

  public static final int subtitle = R.id.subtitle;

  public static final int thirdLabel = R.id.thirdLabel;

  public static final int thirdRow = R.id.thirdRow;

  public static final int third_row = R.id.third_row;

  public static final int third_row_subtitle = R.id.third_row_subtitle;

  public static final int third_row_title = R.id.third_row_title;

  public static final int title = R.id.title;

  public static final int toolbar = R.id.toolbar;

  public static final int trailingIcon = R.id.trailingIcon;

  /**
   * A third name for layoutStub, equal to stub.
   */
  public static final int viewStub = R.id.layoutStub;

  /**
   * Points at stateStub, so any change to the stateStub id in the layouts changes what this name
   * finds.
   */
  public static final int wedding_website_stub = R.id.stateStub;
}
