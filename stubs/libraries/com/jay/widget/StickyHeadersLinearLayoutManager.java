// Stand-in for com.jay.widget sticky headers (not served by any registry here), called members
// only: a linear layout manager over an adapter that marks header rows. It lays the rows out as
// a LinearLayoutManager does and does not pin the headers at the top while scrolling; subclasses
// may switch the pinning off (areHeadersSticky).
package com.jay.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders>
        extends LinearLayoutManager {

    public StickyHeadersLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /** Whether header rows stay pinned: true unless a subclass turns it off. */
    protected boolean areHeadersSticky() {
        return true;
    }
}
