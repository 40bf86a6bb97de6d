package net.wellavik.launcher.presentation.core;

import net.wellavik.planner.ui.views.webview.NestedScrollWebView;

/**
 * A tab screen that shows a web section: its web view (null until the view is created) and a
 * reload of the page it shows.
 */
public interface WebFragment {

    NestedScrollWebView getWebView();

    void reloadPage();
}
