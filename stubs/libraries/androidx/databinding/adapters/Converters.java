// Stand-in for androidx.databinding (the data-binding runtime is not served by any registry here),
// called members only: a colour given where a drawable is bound.
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {

    private Converters() {
    }

    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
