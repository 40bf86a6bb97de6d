// Stand-in for androidx.emoji:emoji 1.x (not served by Maven Central), called members only: the
// emoji-aware text field, here a plain AppCompatEditText (the text it shows goes through
// androidx.emoji2 when EmojiCompat is set up).
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EmojiEditText extends AppCompatEditText {

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
