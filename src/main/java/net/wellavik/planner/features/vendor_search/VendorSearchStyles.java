/*
 * Style resource ids of the vendor search dialog: its normal style and two animation styles.
 */
package net.wellavik.planner.features.vendor_search;

import mx.com.wellavik.launcher.R;

public final class VendorSearchStyles {
  public static final int NORMAL = R.style.VendorSearchDialog;
  public static final int START_ANIM = R.style.VendorSearchStartAnimation;
  public static final int RESUME_ANIM = R.style.VendorSearchResumeAnimation;
}
