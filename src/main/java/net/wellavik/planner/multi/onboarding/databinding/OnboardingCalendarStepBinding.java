/*
 * Looks up five required views of the onboarding_calendar_step layout (a GPButton, a CalendarView,
 * a MaterialCardView and two TextViews) under a LinearLayout root and stores them in final fields.
 * inflate builds a fresh tree, attaches it to the parent only on request and passes the new root
 * to bind. bind can also be called on a tree inflated elsewhere. A missing view raises a
 * NullPointerException naming its id.
 */
package net.wellavik.planner.multi.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton;
import net.wellavik.planner.multi.onboarding.R;

public final class OnboardingCalendarStepBinding {
  public final LinearLayout rootView;

  public final GPButton actionButton;

  public final CalendarView calendarView;

  public final MaterialCardView calendarCard;

  public final TextView subtitle;

  public final TextView title;

  public OnboardingCalendarStepBinding(LinearLayout rootView, GPButton actionButton, CalendarView calendarView, MaterialCardView calendarCard, TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.calendarView = calendarView;
    this.calendarCard = calendarCard;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * The root is cast to LinearLayout only after all five lookups succeed. A root of another class
   * therefore throws ClassCastException instead of the missing-view error.
   */
  public static OnboardingCalendarStepBinding bind(View view) {
    int id = R.id.action_button;
    GPButton actionButton = (GPButton)view.findViewById(id);
    if (actionButton != null) {
      id = R.id.calendar_view;
      CalendarView calendarView = (CalendarView)view.findViewById(id);
      if (calendarView != null) {
        id = R.id.calendar_card;
        MaterialCardView calendarCard = (MaterialCardView)view.findViewById(id);
        if (calendarCard != null) {
          id = R.id.subtitle;
          TextView subtitle = (TextView)view.findViewById(id);
          if (subtitle != null) {
            id = R.id.title;
            TextView title = (TextView)view.findViewById(id);
            if (title != null) {
              return new OnboardingCalendarStepBinding((LinearLayout)view, actionButton, calendarView, calendarCard, subtitle, title);
            }
          }
        }
      }
    }

    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * Passing parent with attach set to false lets the inflater give the root layout params from
   * parent while leaving it detached. addView then attaches it only when asked, and that call
   * needs a non-null parent.
   */
  public static OnboardingCalendarStepBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    int layout = R.layout.onboarding_calendar_step;
    View root = inflater.inflate(layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  /**
   * Same object as rootView, typed as LinearLayout so callers need no cast.
   */
  public LinearLayout getRoot() {
    return this.rootView;
  }
}
