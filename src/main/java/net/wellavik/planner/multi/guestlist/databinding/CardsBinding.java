/*
 * Binds the invitation cards layout to typed fields. inflate builds the view and hands it to bind,
 * which looks up the two switch cards by id and fails at once if either is absent. The fields are
 * final, so a binding keeps the views it found when it was built.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.wellavik.planner.ui.views.switchcard.SwitchCardView;
import net.wellavik.planner.multi.guestlist.R;

/**
 * Binding for the invitation's two cards: the wedding website and the RSVP.
 */
public final class CardsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCardView weddingCard;

  @NonNull
  public final SwitchCardView requestCard;

  private CardsBinding(@NonNull LinearLayout rootView, @NonNull SwitchCardView weddingCard, @NonNull SwitchCardView requestCard) {
    this.rootView = rootView;
    this.weddingCard = weddingCard;
    this.requestCard = requestCard;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent still supplies layout params. The view is added
    // by hand afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.rsvp_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardsBinding bind(@NonNull View rootView) {
    // The first view missing, in this order, is named in the error.
    int id;
    // id keeps the last id looked up, so a break leaves it naming the missing view. For example, a
    // layout that lacks rsvp_card_rsvp fails with that name.
    missingId: {
      id = R.id.rsvp_card_website;
      SwitchCardView weddingCard = rootView.findViewById(id);
      if (weddingCard == null) {
        break missingId;
      }

      id = R.id.rsvp_card_rsvp;
      SwitchCardView requestCard = rootView.findViewById(id);
      if (requestCard == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new CardsBinding((LinearLayout) rootView, weddingCard, requestCard);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
