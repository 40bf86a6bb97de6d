// Stand-in for com.yqritc:recyclerview-flexibledivider (not served by any registry here), called
// members only: a one-pixel line under each row of a vertical list, drawn in the theme's
// listDivider drawable (a grey line when the theme has none), with left and right margins that a
// MarginProvider gives row by row.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    /** The margins of the divider under a row, in pixels. */
    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    public static class Builder {
        private final Context context;
        private MarginProvider marginProvider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder marginProvider(MarginProvider provider) {
            this.marginProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(context, marginProvider);
        }
    }

    private final Drawable divider;
    private final MarginProvider marginProvider;

    private HorizontalDividerItemDecoration(Context context, MarginProvider marginProvider) {
        TypedArray attrs = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        Drawable themed = attrs.getDrawable(0);
        attrs.recycle();
        this.divider = themed != null ? themed : new ColorDrawable(Color.LTGRAY);
        this.marginProvider = marginProvider;
    }

    private int height() {
        return Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            if (marginProvider != null) {
                left += marginProvider.dividerLeftMargin(position, parent);
                right -= marginProvider.dividerRightMargin(position, parent);
            }
            int top = child.getBottom() + (int) child.getTranslationY();
            divider.setBounds(left, top, right, top + height());
            divider.draw(canvas);
        }
    }
}
