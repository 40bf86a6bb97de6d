// Stand-in for com.thoughtbot:expandablerecyclerview (not served by any registry here), called
// members only: told when a group row is clicked.
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {

    /** flatPos is the row's position in the adapter. */
    boolean onGroupClick(int flatPos);
}
