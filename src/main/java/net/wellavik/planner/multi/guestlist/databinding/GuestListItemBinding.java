/*
 * Binds a list-row layout with three parallel groups of linear layout, icon and text, plus one
 * emoji text view: ten children in all, found by id under a root of any View type. bind checks the
 * layouts first, then the icons, then the texts, then the emoji text. It builds the binding only
 * when every lookup succeeds. The root is stored as a plain View, so no root cast is made, unlike
 * most bindings in this package.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.emoji.widget.EmojiAppCompatTextView;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestListItemBinding {
  @NonNull
  public final EmojiAppCompatTextView emojiText;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final TextView firstText;

  /**
   * Typed as View because bind passes its argument through without a cast, so the row may use any
   * root container.
   */
  @NonNull
  public final View rootView;

  /**
   * Only the second icon is typed as ImageView; the first and third require AppCompatImageView.
   */
  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final AppCompatImageView thirdIcon;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final TextView thirdText;

  public GuestListItemBinding(@NonNull final View rootView,
      @NonNull final LinearLayout firstLayout, @NonNull final LinearLayout secondLayout,
      @NonNull final LinearLayout thirdLayout, @NonNull final AppCompatImageView firstIcon,
      @NonNull final ImageView secondIcon, @NonNull final AppCompatImageView thirdIcon,
      @NonNull final TextView firstText, @NonNull final TextView secondText,
      @NonNull final TextView thirdText, @NonNull final EmojiAppCompatTextView emojiText) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.emojiText = emojiText;
  }

  @NonNull
  public static GuestListItemBinding bind(@NonNull final View rootView) {
    // Holds whichever of the ten ids is being looked up, and on a break it still holds the failing
    // one.
    int id;
    missingId: {
      id = GuestlistViewIds.itemFirstLayoutId;
      LinearLayout firstLayout = (LinearLayout) rootView.findViewById(id);
      if (firstLayout == null) {
        break missingId;
      }

      id = GuestlistViewIds.itemSecondLayoutId;
      LinearLayout secondLayout = (LinearLayout) rootView.findViewById(id);
      if (secondLayout == null) {
        break missingId;
      }

      id = GuestlistViewIds.itemThirdLayoutId;
      LinearLayout thirdLayout = (LinearLayout) rootView.findViewById(id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = GuestlistViewIds.itemFirstIconId;
      // This cast throws ClassCastException if the view under this id is not an
      // AppCompatImageView, which is a different failure from a missing view.
      AppCompatImageView firstIcon = (AppCompatImageView) rootView.findViewById(id);
      if (firstIcon == null) {
        break missingId;
      }

      id = GuestlistViewIds.itemSecondIconId;
      ImageView secondIcon = (ImageView) rootView.findViewById(id);
      if (secondIcon == null) {
        break missingId;
      }

      id = GuestlistViewIds.itemThirdIconId;
      AppCompatImageView thirdIcon = (AppCompatImageView) rootView.findViewById(id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = GuestlistViewIds.itemFirstTextId;
      TextView firstText = (TextView) rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = GuestlistViewIds.itemSecondTextId;
      TextView secondText = (TextView) rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = GuestlistViewIds.itemThirdTextId;
      TextView thirdText = (TextView) rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      // The emoji binding uses this same id, so a row and that layout share the name for their
      // emoji text.
      id = GuestlistViewIds.emojiTextId;
      EmojiAppCompatTextView emojiText = (EmojiAppCompatTextView) rootView.findViewById(id);
      if (emojiText == null) {
        break missingId;
      }

      return new GuestListItemBinding(rootView, firstLayout, secondLayout, thirdLayout, firstIcon,
          secondIcon, thirdIcon, firstText, secondText, thirdText, emojiText);
    }
    // Example: if the row lacks the third text, firstLayout through secondText succeed. The ninth
    // lookup then breaks out with id equal to itemThirdTextId, and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
