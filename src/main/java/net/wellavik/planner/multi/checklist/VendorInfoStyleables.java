/*
 * Re-exposes the module's styleable attribute arrays together with their index constants, for
 * reading custom attributes from a TypedArray.
 */
package net.wellavik.planner.multi.checklist;

/**
 * Attributes of the checklist's views (BannerInputLayout, HeadTitleCloseView, PriceView,
 * VendorInfoView).
 */
public final class VendorInfoStyleables {
  /**
   * The array fields hold the same array objects as R, not copies, so a write into one also
   * changes R.styleable.BannerInputLayout.
   */
  public static final int[] BannerInputLayout = R.styleable.BannerInputLayout;

  /**
   * Each Name_attr value is an index into the Name array as passed to obtainStyledAttributes, so
   * it is valid only with a TypedArray built from that array.
   */
  public static final int BannerInputLayout_editable = R.styleable.BannerInputLayout_editable;

  public static final int BannerInputLayout_hint = R.styleable.BannerInputLayout_hint;

  public static final int BannerInputLayout_inputType = R.styleable.BannerInputLayout_inputType;

  public static final int BannerInputLayout_text = R.styleable.BannerInputLayout_text;

  public static final int BannerInputLayout_title = R.styleable.BannerInputLayout_title;

  public static final int[] HeadTitleCloseView = R.styleable.HeadTitleCloseView;

  public static final int HeadTitleCloseView_text = R.styleable.HeadTitleCloseView_text;

  public static final int[] PriceView = R.styleable.PriceView;

  public static final int PriceView_title = R.styleable.PriceView_title;

  public static final int PriceView_value = R.styleable.PriceView_value;

  public static final int[] VendorInfo = R.styleable.VendorInfo;

  public static final int VendorInfo_vi_enableRating = R.styleable.VendorInfo_vi_enableRating;

  public static final int VendorInfo_vi_hasRadius = R.styleable.VendorInfo_vi_hasRadius;
}
