/*
 * Holds typed references to the views of an analytics screen: a header, three section views, a
 * connection error view, a loading view and a nested scroll view, all found under one FrameLayout
 * root. The static bind method looks up each child by id in a fixed order and passes all seven to
 * the constructor once every lookup succeeds. The first lookup that returns null stops the search
 * and becomes a NullPointerException naming that view's resource. The fields are final and set
 * once, so a binding reflects the view tree as it stood when bind ran.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;
import net.wellavik.planner.multi.guestlist.presentation.views.AnalyticsHeaderView;
import net.wellavik.planner.multi.guestlist.presentation.views.AnalyticsSectionView;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

public final class GuestListAnalyticsBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AnalyticsHeaderView headerView;

  @NonNull
  public final AnalyticsSectionView firstSection;

  @NonNull
  public final AnalyticsSectionView secondSection;

  @NonNull
  public final AnalyticsSectionView thirdSection;

  @NonNull
  public final ConnectionErrorView errorView;

  @NonNull
  public final CorporateLoadingView loadingView;

  @NonNull
  public final NestedScrollView scrollView;

  public GuestListAnalyticsBinding(@NonNull FrameLayout rootView,
      @NonNull AnalyticsHeaderView headerView, @NonNull AnalyticsSectionView firstSection,
      @NonNull AnalyticsSectionView secondSection, @NonNull AnalyticsSectionView thirdSection,
      @NonNull ConnectionErrorView errorView, @NonNull CorporateLoadingView loadingView,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.scrollView = scrollView;
  }

  /**
   * rootView must be a FrameLayout, because the cast at the end throws ClassCastException for any
   * other type. findViewById searches the whole hierarchy under the root, so each child may sit at
   * any depth.
   */
  @NonNull
  public static GuestListAnalyticsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = GuestlistViewIds.analyticsHeader;
      AnalyticsHeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = GuestlistViewIds.firstSection;
      AnalyticsSectionView firstSection = rootView.findViewById(id);
      if (firstSection == null) {
        break missingId;
      }

      id = GuestlistViewIds.secondSection;
      AnalyticsSectionView secondSection = rootView.findViewById(id);
      if (secondSection == null) {
        break missingId;
      }

      id = GuestlistViewIds.thirdSection;
      AnalyticsSectionView thirdSection = rootView.findViewById(id);
      if (thirdSection == null) {
        break missingId;
      }

      id = GuestlistViewIds.errorView;
      ConnectionErrorView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = GuestlistViewIds.loadingView;
      CorporateLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = GuestlistViewIds.nestedScrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // This line is reached only when every lookup above returned non-null, so each constructor
      // argument meets its @NonNull annotation.
      return new GuestListAnalyticsBinding((FrameLayout) rootView, headerView, firstSection,
          secondSection, thirdSection, errorView, loadingView, scrollView);
    }
    // id still holds the id whose lookup failed. For example, if the header and first section are
    // found but the second section is not, the message names the resource of
    // GuestlistViewIds.secondSection.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
