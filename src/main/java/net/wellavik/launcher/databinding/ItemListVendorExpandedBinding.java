/*
 * Inflates one vendors list row that holds six alternative parts and wraps each part in its own
 * nested holder. The parts are a full card, a compact vendor, a suggestions title, a suggestions
 * button, a nearby-searches title and a nearby-search entry. The outer constructor finds each
 * part's root by ID, and the nested constructors look up that part's views inside it. Each
 * holder's lookups therefore search only its own part.
 */
package net.wellavik.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import mx.com.wellavik.launcher.R;
import net.wellavik.launcher.presentation.core.view.WWImageView;
import net.wellavik.launcher.presentation.screens.providers.vendors.adapter.PhotoIndicatorView;
import net.wellavik.launcher.views.custom.ExpandableTextView;
import net.wellavik.planner.ui.views.check.CheckView;

/**
 * View binding of a vendors list row (item_list_vendor_expanded.xml): its six alternative parts.
 */
public final class ItemListVendorExpandedBinding {
    @NonNull
    public final View root;

    @NonNull
    public final Expanded itemExpanded;

    @NonNull
    public final Disposition itemDisposition;

    @NonNull
    public final SuggestHeader itemSuggestHeader;

    @NonNull
    public final SuggestButton itemSuggestButton;

    @NonNull
    public final SuggestNearTitle itemSuggestNearTitle;

    @NonNull
    public final SuggestNearItem itemSuggestNearItem;

    private ItemListVendorExpandedBinding(@NonNull View root) {
        // root is kept as a plain View, so the row layout may have any root class; no cast is
        // made.
        this.root = root;
        // Every part must be present: a nested constructor calls findViewById on the root it
        // receives, so an absent part ID makes that call throw NullPointerException and no binding
        // is built.
        this.itemExpanded = new Expanded(root.findViewById(R.id.itemExpanded));
        this.itemDisposition = new Disposition(root.findViewById(R.id.itemDisposition));
        this.itemSuggestHeader = new SuggestHeader(root.findViewById(R.id.itemSuggestHeader));
        this.itemSuggestButton = new SuggestButton(root.findViewById(R.id.itemSuggestButton));
        this.itemSuggestNearTitle = new SuggestNearTitle(root.findViewById(R.id.itemSuggestNearTitle));
        this.itemSuggestNearItem = new SuggestNearItem(root.findViewById(R.id.itemSuggestNearItem));
    }

    /**
     * Inflating one row runs 42 findViewById calls: 6 for the parts and 36 inside them (26 in the
     * card, 5 in the compact vendor, and 2, 1, 1 and 1 in the others). All of them happen within
     * this call.
     */
    @NonNull
    public static ItemListVendorExpandedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_list_vendor_expanded, parent, false);
        // A null parent with attachToParent true is skipped rather than dereferenced, which leaves
        // the row detached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // Passing false leaves adding the row to its container, as a RecyclerView requires of its
        // item views; the parent only lends layout params.
        return new ItemListVendorExpandedBinding(root);
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** The vendor's card. */
    public static final class Expanded {
        /**
         * Each holder keeps its part's root, so one field reaches the whole part, for example to
         * change its visibility.
         */
        public final View root;
        public final ViewPager vpPhotos;
        public final PhotoIndicatorView pivPhotos;
        public final TextView tvRibbon;
        public final CheckView heart;
        public final ImageView hasVideo;
        public final ImageView has3DTour;
        public final TextView tvVendorName;
        public final LinearLayout containerReviews;
        public final ImageView reviewsStar;
        public final TextView rating;
        public final TextView numReviews;
        public final TextView tvSectorLocation;
        public final LinearLayout containerDeal;
        public final TextView dealDiscount;
        public final ImageView dealIcon;
        public final TextView numDeals;
        public final ExpandableTextView summary;
        public final LinearLayout containerMain;
        public final LinearLayout containerGuests;
        public final TextView tvGuests;
        public final LinearLayout containerPrice;
        public final TextView tvPriceText;
        public final TextView tvPrice;
        public final LinearLayout containerDates;
        public final TextView tvAvailability;
        public final Button btnDetails;

        /**
         * Package-private: a holder is built from a part root, here by the outer constructor, once
         * per inflated row.
         */
        Expanded(View root) {
            this.root = root;
            // findViewById searches only this part's subtree, so an ID repeated in another part
            // still resolves to the right view for each holder.
            vpPhotos = root.findViewById(R.id.vpPhotos);
            pivPhotos = root.findViewById(R.id.pivPhotos);
            tvRibbon = root.findViewById(R.id.tvRibbon);
            heart = root.findViewById(R.id.heart);
            hasVideo = root.findViewById(R.id.hasVideo);
            has3DTour = root.findViewById(R.id.has3DTour);
            tvVendorName = root.findViewById(R.id.tvVendorName);
            containerReviews = root.findViewById(R.id.containerReviews);
            reviewsStar = root.findViewById(R.id.reviewsStar);
            rating = root.findViewById(R.id.rating);
            numReviews = root.findViewById(R.id.numReviews);
            tvSectorLocation = root.findViewById(R.id.tvSectorLocation);
            containerDeal = root.findViewById(R.id.containerDeal);
            dealDiscount = root.findViewById(R.id.dealDiscount);
            dealIcon = root.findViewById(R.id.dealIcon);
            numDeals = root.findViewById(R.id.numDeals);
            summary = root.findViewById(R.id.summary);
            containerMain = root.findViewById(R.id.containerMain);
            containerGuests = root.findViewById(R.id.containerGuests);
            tvGuests = root.findViewById(R.id.tvGuests);
            containerPrice = root.findViewById(R.id.containerPrice);
            tvPriceText = root.findViewById(R.id.tvPriceText);
            tvPrice = root.findViewById(R.id.tvPrice);
            containerDates = root.findViewById(R.id.containerDates);
            tvAvailability = root.findViewById(R.id.tvAvailability);
            btnDetails = root.findViewById(R.id.btnDetails);
        }
    }

    /** A vendor shown small, with its photo, location and summary. */
    public static final class Disposition {
        public final View root;
        public final WWImageView photo;
        public final ImageView ivPlaceholderDisposition;
        public final TextView tvNameDisposition;
        public final TextView tvLocation;
        public final TextView tvSummary;

        /**
         * Five lookups, all under the compact part's root, none shared with the card.
         */
        Disposition(View root) {
            this.root = root;
            photo = root.findViewById(R.id.photo);
            ivPlaceholderDisposition = root.findViewById(R.id.ivPlaceholderDisposition);
            tvNameDisposition = root.findViewById(R.id.tvNameDisposition);
            tvLocation = root.findViewById(R.id.tvLocation);
            tvSummary = root.findViewById(R.id.tvSummary);
        }
    }

    /** The title above the suggested vendors. */
    public static final class SuggestHeader {
        public final View root;
        public final ImageView ivSuggestHeader;
        public final TextView tvSuggestHeader;

        SuggestHeader(View root) {
            this.root = root;
            ivSuggestHeader = root.findViewById(R.id.ivSuggestHeader);
            tvSuggestHeader = root.findViewById(R.id.tvSuggestHeader);
        }
    }

    /** The suggestions' link button. */
    public static final class SuggestButton {
        /**
         * Holds a single button; this holder, like the two nearby-search holders below, makes one
         * lookup per row.
         */
        public final View root;
        public final Button btnSuggest;

        SuggestButton(View root) {
            this.root = root;
            btnSuggest = root.findViewById(R.id.btnSuggest);
        }
    }

    /** The title above the nearby searches. */
    public static final class SuggestNearTitle {
        public final View root;
        public final TextView tvNearTitle;

        SuggestNearTitle(View root) {
            this.root = root;
            tvNearTitle = root.findViewById(R.id.tvNearTitle);
        }
    }

    /** A nearby search with its count. */
    public static final class SuggestNearItem {
        public final View root;
        public final TextView tvNearValue;

        SuggestNearItem(View root) {
            this.root = root;
            tvNearValue = root.findViewById(R.id.tvNearValue);
        }
    }
}
