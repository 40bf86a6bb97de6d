package net.wellavik.planner.features.reviews;

/**
 * Styles of the review layer.
 */
public final class ReviewsStyle {
  public static final int dialogTheme = R.style.ReviewsDialogTheme;
}
