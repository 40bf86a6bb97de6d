/*
 * Binds a LinearLayout that holds a BottomSheetHeaderView and an included section.
 * GuestListSummaryBinding2 binds that section in turn, so its children are reached through
 * content.
 */
package net.wellavik.planner.multi.guestlist.databinding;

import android.view.View;
import android.widget.LinearLayout;

import net.wellavik.planner.multi.guestlist.GuestlistViewIds;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;

public final class SheetHeaderIncludeBinding {

    public final LinearLayout root;

    public final BottomSheetHeaderView header;

    public final GuestListSummaryBinding2 content;

    public SheetHeaderIncludeBinding(
            LinearLayout root,
            BottomSheetHeaderView header,
            GuestListSummaryBinding2 content) {
        this.root = root;
        this.header = header;
        this.content = content;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static SheetHeaderIncludeBinding bind(View view) {
        int id;
        missingId: {
            id = GuestlistViewIds.sheetHeader;
            BottomSheetHeaderView header = (BottomSheetHeaderView) view.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = GuestlistViewIds.summaryContent;
            // The included section is looked up as a plain View, so its presence is checked here
            // before its own binding runs.
            View content = view.findViewById(id);
            if (content == null) {
                break missingId;
            }
            // This nested bind is called outside any try, so whatever it throws leaves this method
            // unchanged. The message below covers only sheetHeader and summaryContent.
            GuestListSummaryBinding2 binding = GuestListSummaryBinding2.bind(content);

            return new SheetHeaderIncludeBinding((LinearLayout) view, header, binding);
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
