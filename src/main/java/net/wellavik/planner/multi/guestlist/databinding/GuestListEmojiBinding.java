/*
 * Binds a ConstraintLayout root containing an image, a linear layout, a title and an emoji-capable
 * text view. bind walks the four ids in order and casts each found view to its field type. It
 * constructs the binding only when none of them is null, and getRoot hands back the stored root.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiAppCompatTextView;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;

public final class GuestListEmojiBinding {
  @NonNull
  public final EmojiAppCompatTextView emojiText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  public GuestListEmojiBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView imageView, @NonNull final LinearLayout layout,
      @NonNull final TextView titleText, @NonNull final EmojiAppCompatTextView emojiText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layout = layout;
    this.titleText = titleText;
    this.emojiText = emojiText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestListEmojiBinding bind(@NonNull final View rootView) {
    // Holds the id most recently assigned, and is read only on the failure path.
    int id;
    missingId: {
      id = GuestlistViewIds.emojiImageId;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The screen binding looks up its LinearLayout content layout under this same id, so both
      // layouts use one id name for that container.
      id = GuestlistViewIds.contentLayoutId;
      LinearLayout layout = (LinearLayout) rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = GuestlistViewIds.emojiTitleId;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = GuestlistViewIds.emojiTextId;
      // The cast requires the view under this id to be an EmojiAppCompatTextView or a subclass; a
      // plain TextView there throws ClassCastException instead of the missing-view exception.
      EmojiAppCompatTextView emojiText = (EmojiAppCompatTextView) rootView.findViewById(id);
      if (emojiText == null) {
        break missingId;
      }

      return new GuestListEmojiBinding((ConstraintLayout) rootView, imageView, layout, titleText,
          emojiText);
    }
    // getResourceName returns the full package:type/entry name of the id, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
