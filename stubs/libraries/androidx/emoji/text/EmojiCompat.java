// Stand-in for androidx.emoji:emoji 1.x (not served by Maven Central), called members only:
// hands the work on to androidx.emoji2's EmojiCompat.
package androidx.emoji.text;

import androidx.annotation.NonNull;

public class EmojiCompat {
    private EmojiCompat() {
    }

    @NonNull
    public static androidx.emoji2.text.EmojiCompat init(@NonNull final androidx.emoji2.text.EmojiCompat.Config config) {
        return androidx.emoji2.text.EmojiCompat.init(config);
    }
}
