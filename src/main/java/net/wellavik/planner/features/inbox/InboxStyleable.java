/*
 * Holds the VendorNotActiveView styleable. The array is the attribute id set for
 * obtainStyledAttributes, and the int is the index of its title attribute in the returned
 * TypedArray.
 */
package net.wellavik.planner.features.inbox;

/**
 * Attributes of the inbox's views.
 */
public final class InboxStyleable {
    public static final int[] vendorNotActiveView = R.styleable.VendorNotActiveView;

    public static final int vendorNotActiveViewTitle = R.styleable.VendorNotActiveView_title;
}
