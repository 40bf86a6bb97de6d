package net.wellavik.launcher.presentation.generated.callback;

import android.view.View;

/**
 * A click listener of a binding (the class the data-binding compiler would write): it hands the
 * click to the binding with the id of the listener's source.
 */
public final class ClickCallback implements View.OnClickListener {

    /** The binding that handles its listeners' clicks. */
    public interface ClickHandler {
        void onClick(int sourceId, View clickedView);
    }

    private final ClickHandler handler;
    private final int sourceId;

    public ClickCallback(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId, view);
    }
}
