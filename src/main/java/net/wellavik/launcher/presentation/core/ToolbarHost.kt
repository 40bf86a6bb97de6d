/*
 * Host contract that exposes the toolbar, the navigation listener and the app-bar offset, and
 * takes page-index and pending-message updates.
 */
package net.wellavik.launcher.presentation.core

import androidx.appcompat.widget.Toolbar

interface ToolbarHost {
    fun setPageIndex(index:Int)
    fun getToolbar(): Toolbar?
    fun getNavigationListener(): PageEventListener?
    fun getAppBarOffset(): Float
    /**
     * Both message strings default to null, so a caller may pass only the flag.
     */
    fun setPendingMessages(isEnough:Boolean,importantMessage:String?=null,allMessage:String?=null)
}
