// Stand-in for com.thoughtbot:expandablerecyclerview (not served by any registry here), called
// members only: a group of a two-level list: its title and its child items.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.Collections;
import java.util.List;

public class ExpandableGroup<T> {

    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    /** The child items; an empty list when the group was given none. */
    public List<T> getItems() {
        return items == null ? Collections.emptyList() : items;
    }

    public int getItemCount() {
        return getItems().size();
    }
}
