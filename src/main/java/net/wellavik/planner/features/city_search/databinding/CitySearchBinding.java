/*
 * Binds the city search screen: a ConstraintLayout root with eight required views, namely primary
 * and secondary buttons, a divider, a search input, a results RecyclerView, a loading ProgressBar,
 * an empty-state view and a message text. inflate builds the tree from
 * CitySearchLayouts.searchLayoutRes, adds it to the given parent if asked, and passes the root to
 * bind. bind resolves the ids in a fixed order through nested checks and throws on the first
 * missing view, so a returned binding holds all eight.
 */
package net.wellavik.planner.features.city_search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.planner.features.city_search.CitySearchIds;
import net.wellavik.planner.features.city_search.CitySearchLayouts;

public final class CitySearchBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View emptyView;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final RecyclerView resultsList;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final Button secondaryButton;

  public CitySearchBinding(@NonNull final ConstraintLayout rootView, @NonNull final Button primaryButton,
      @NonNull final Button secondaryButton, @NonNull final View divider,
      @NonNull final AppCompatEditText searchInput, @NonNull final RecyclerView resultsList,
      @NonNull final ProgressBar loadingIndicator, @NonNull final View emptyView,
      @NonNull final TextView messageText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.divider = divider;
    this.searchInput = searchInput;
    this.resultsList = resultsList;
    this.loadingIndicator = loadingIndicator;
    this.emptyView = emptyView;
    this.messageText = messageText;
  }

  /**
   * Each branch nests inside the previous success, so views are looked up as primary button,
   * secondary button, divider, search input, results list, loading indicator, empty view, message
   * text. The exception names the first absent id in that order: with both the divider and the
   * list missing, only the divider is reported.
   */
  @NonNull public static CitySearchBinding bind(@NonNull final View rootView) {
    // requiredId is reassigned before each lookup, so every error message names the id that just
    // failed.
    int requiredId = CitySearchIds.primaryButtonId;
    final Button primaryButton = rootView.findViewById(requiredId);
    if (primaryButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(requiredId)));
    } else {
      requiredId = CitySearchIds.secondaryButtonId;
      final Button secondaryButton = rootView.findViewById(requiredId);
      if (secondaryButton == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(requiredId)));
      } else {
        requiredId = CitySearchIds.dividerId;
        final View divider = rootView.findViewById(requiredId);
        if (divider == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(requiredId)));
        } else {
          requiredId = CitySearchIds.searchInputId;
          // findViewById is generic, so this assignment casts to AppCompatEditText; a view of
          // another type under that id throws ClassCastException instead of the missing-view
          // error.
          final AppCompatEditText searchInput = rootView.findViewById(requiredId);
          if (searchInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(requiredId)));
          } else {
            requiredId = CitySearchIds.resultsListId;
            final RecyclerView resultsList = rootView.findViewById(requiredId);
            if (resultsList == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(requiredId)));
            } else {
              requiredId = CitySearchIds.loadingIndicatorId;
              final ProgressBar loadingIndicator = rootView.findViewById(requiredId);
              if (loadingIndicator == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(requiredId)));
              } else {
                requiredId = CitySearchIds.emptyViewId;
                final View emptyView = rootView.findViewById(requiredId);
                if (emptyView == null) {
                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(requiredId)));
                } else {
                  requiredId = CitySearchIds.messageTextId;
                  final TextView messageText = rootView.findViewById(requiredId);
                  if (messageText == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(requiredId)));
                  } else {
                    // The root cast requires a ConstraintLayout; any other root type fails here
                    // with ClassCastException, after every child was found.
                    return new CitySearchBinding((ConstraintLayout) rootView, primaryButton, secondaryButton, divider, searchInput, resultsList, loadingIndicator, emptyView, messageText);
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  @NonNull public static CitySearchBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent supplies layout params for the inflated root but is not attached to yet; that choice
    // is left to attachToParent.
    final View root = inflater.inflate(CitySearchLayouts.searchLayoutRes, parent, false);
    if (attachToParent) {
      // Adding happens before bind, so the view stays in the parent even if bind then throws for a
      // missing child.
      parent.addView(root);
    }

    return bind(root);
  }

  @NonNull public ConstraintLayout getRootView() {
    return rootView;
  }
}
