// Stand-in for androidx.emoji:emoji 1.x (not served by Maven Central), called members only:
// the config is androidx.emoji2's FontRequestEmojiCompatConfig (setReplaceAll is inherited).
package androidx.emoji.text;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.provider.FontRequest;

public class FontRequestEmojiCompatConfig extends androidx.emoji2.text.FontRequestEmojiCompatConfig {
    public FontRequestEmojiCompatConfig(@NonNull final Context context, @NonNull final FontRequest request) {
        super(context, request);
    }
}
