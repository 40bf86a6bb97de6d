package net.wellavik.launcher.presentation;

public final class ViewIds {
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

  public static final int etVendorSearch = R.id.etVendorSearch;

  public static final int root_layout = R.id.root_layout;

  public static final int rvVendorSearch = R.id.rvVendorSearch;

  /** The user's name in the legacy home's user menu. */
  public static final int tvName = R.id.tvName;

  private ViewIds() {
  }
}
