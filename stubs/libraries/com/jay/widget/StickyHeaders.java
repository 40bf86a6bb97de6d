// Stand-in for com.jay.widget sticky headers (not served by any registry here), called members
// only: an adapter tells which of its rows are headers.
package com.jay.widget;

public interface StickyHeaders {

    boolean isStickyHeader(int position);
}
