/*
 * Gathers view ids from R.id under the names the screens look views up by, as public constants in
 * a holder class that can't be instantiated elsewhere. Most fields share their id's name; the
 * upper-case ones alias ids of other names.
 */
package net.wellavik.launcher.presentation;

public final class ViewIds {
  public static final int summaryBackground = R.id.summaryBackground;

  public static final int summaryIcon = R.id.summaryIcon;

  public static final int headerSpace = R.id.headerSpace;

  public static final int guideline = R.id.guideline;

  public static final int footerSpace = R.id.footerSpace;

  public static final int avatarSpace = R.id.avatarSpace;

  /**
   * BUTTON through VIEW_STUB point at ids prefixed wwd, so the id in a layout is wwdButton, not
   * BUTTON; VIEW_GROUP is wwdCopyGroup and VIEW_STUB wwdImagesStub.
   */
  public static final int BUTTON = R.id.wwdButton;

  public static final int COPY_BUTTON = R.id.wwdCopy;

  public static final int EDIT_BUTTON = R.id.wwdEdit;

  public static final int EMPTY_BUTTON = R.id.wwdEmptyButton;

  public static final int EMPTY_SUBTITLE = R.id.wwdEmptySubtitle;

  public static final int EMPTY_TITLE = R.id.wwdEmptyTitle;

  public static final int LIST = R.id.wwdList;

  public static final int SHARE_BUTTON = R.id.wwdShare;

  public static final int SUBTITLE = R.id.wwdSubtitle;

  public static final int TITLE = R.id.wwdTitle;

  public static final int URL = R.id.wwdUrl;

  public static final int VIEW_GROUP = R.id.wwdCopyGroup;

  public static final int VIEW_STUB = R.id.wwdImagesStub;

  /**
   * An R.id value is the same in every layout that declares that id, so a lookup by one of these
   * finds whichever such view is under the root searched.
   */
  public static final int etVendorSearch = R.id.etVendorSearch;

  public static final int root_layout = R.id.root_layout;

  public static final int rvVendorSearch = R.id.rvVendorSearch;

  /** The user's name in the legacy home's user menu. */
  public static final int tvName = R.id.tvName;

  public static final int apply = R.id.apply;

  public static final int applyText = R.id.applyText;

  public static final int corporateLoading = R.id.corporateLoading;

  public static final int filterHeaderTitle = R.id.filterHeaderTitle;

  public static final int filterLocationValue = R.id.filterLocationValue;

  public static final int filterOptionCheck = R.id.filterOptionCheck;

  public static final int filterOptionCount = R.id.filterOptionCount;

  public static final int filterOptionLabel = R.id.filterOptionLabel;

  public static final int filterSuggestionLabel = R.id.filterSuggestionLabel;

  public static final int fragmentContainer = R.id.fragmentContainer;

  public static final int locationAutocomplete = R.id.locationAutocomplete;

  public static final int optionsRecycler = R.id.optionsRecycler;

  public static final int rv_filters = R.id.rv_filters;

  public static final int vendorsBrowserView = R.id.vendorsBrowserView;

  /**
   * Private, so the ids are read as ViewIds fields and no instance exists outside this class.
   */
  private ViewIds() {
  }
}
