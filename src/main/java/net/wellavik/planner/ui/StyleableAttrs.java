/*
 * Exposes this module's styleable arrays and attribute indices for custom views that read their
 * XML attributes. A view passes an array to obtainStyledAttributes, for example
 * obtainStyledAttributes(attrs, StyleableAttrs.AvatarView). It then reads the returned TypedArray
 * with get calls at the matching indices, such as StyleableAttrs.letter, and recycles the
 * TypedArray when done.
 */
package net.wellavik.planner.ui;

/**
 * The int[] fields are the attribute sets passed to obtainStyledAttributes; the int fields are
 * indices into them, each valid only for the set its prefix names (AvatarView for the four
 * unprefixed ones).
 */
public final class StyleableAttrs {
  /**
   * The AvatarView indices are the only ones without a prefix; the next four fields index this
   * array.
   */
  public static final int[] AvatarView = R.styleable.AvatarView;

  public static final int color = R.styleable.AvatarView_color;

  public static final int icon = R.styleable.AvatarView_icon;

  public static final int image = R.styleable.AvatarView_image;

  public static final int letter = R.styleable.AvatarView_letter;

  /**
   * From here on each index keeps its set's name as a prefix. So BasicInfoView_title reads from a
   * BasicInfoView TypedArray, and CheckCardView_title from a CheckCardView one.
   */
  public static final int[] BasicInfoView = R.styleable.BasicInfoView;

  public static final int BasicInfoView_buttonTitle = R.styleable.BasicInfoView_buttonTitle;

  public static final int BasicInfoView_drawable = R.styleable.BasicInfoView_drawable;

  public static final int BasicInfoView_subtitle = R.styleable.BasicInfoView_subtitle;

  public static final int BasicInfoView_title = R.styleable.BasicInfoView_title;

  public static final int[] CheckCardView = R.styleable.CheckCardView;

  public static final int CheckCardView_cardChecked = R.styleable.CheckCardView_cardChecked;

  public static final int CheckCardView_subtitle = R.styleable.CheckCardView_subtitle;

  public static final int CheckCardView_title = R.styleable.CheckCardView_title;

  /**
   * The CheckView indices come in checked and unchecked pairs: a color, a resource and a content
   * description for each state.
   */
  public static final int[] CheckView = R.styleable.CheckView;

  public static final int CheckView_checkedColor = R.styleable.CheckView_checkedColor;

  public static final int CheckView_checkedContentDescription = R.styleable.CheckView_checkedContentDescription;

  public static final int CheckView_checkedResource = R.styleable.CheckView_checkedResource;

  public static final int CheckView_uncheckedColor = R.styleable.CheckView_uncheckedColor;

  public static final int CheckView_uncheckedContentDescription = R.styleable.CheckView_uncheckedContentDescription;

  public static final int CheckView_uncheckedResource = R.styleable.CheckView_uncheckedResource;

  /**
   * A StaticCounterInputView TypedArray is read with six indices: counter, min, max,
   * counterModifiable, title and titleVisible.
   */
  public static final int[] StaticCounterInputView = R.styleable.StaticCounterInputView;

  public static final int StaticCounterInputView_counter = R.styleable.StaticCounterInputView_counter;

  public static final int StaticCounterInputView_counterModifiable = R.styleable.StaticCounterInputView_counterModifiable;

  public static final int StaticCounterInputView_max = R.styleable.StaticCounterInputView_max;

  public static final int StaticCounterInputView_min = R.styleable.StaticCounterInputView_min;

  public static final int StaticCounterInputView_title = R.styleable.StaticCounterInputView_title;

  public static final int StaticCounterInputView_titleVisible = R.styleable.StaticCounterInputView_titleVisible;

  /**
   * Six indices follow for this set: error, hint, inputType, maxLines, text and title.
   */
  public static final int[] StaticInputView = R.styleable.StaticInputView;

  public static final int StaticInputView_error = R.styleable.StaticInputView_error;

  public static final int StaticInputView_hint = R.styleable.StaticInputView_hint;

  public static final int StaticInputView_inputType = R.styleable.StaticInputView_inputType;

  public static final int StaticInputView_maxLines = R.styleable.StaticInputView_maxLines;

  public static final int StaticInputView_text = R.styleable.StaticInputView_text;

  public static final int StaticInputView_title = R.styleable.StaticInputView_title;
}
