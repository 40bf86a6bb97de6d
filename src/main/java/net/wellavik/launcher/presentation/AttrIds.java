package net.wellavik.launcher.presentation;

public final class AttrIds {
  /** The divider drawn between the rows of a list. */
  public static final int listDivider = R.drawable.hsc_list_divider;

  private AttrIds() {
  }
}
