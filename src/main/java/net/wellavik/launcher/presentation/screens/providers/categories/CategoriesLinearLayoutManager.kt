package net.wellavik.launcher.presentation.screens.providers.categories

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jay.widget.StickyHeaders
import com.jay.widget.StickyHeadersLinearLayoutManager

class CategoriesLinearLayoutManager<T>(context: Context?) :
    StickyHeadersLinearLayoutManager<T>(context, RecyclerView.VERTICAL, false)
    where T : RecyclerView.Adapter<RecyclerView.ViewHolder>, T : StickyHeaders {

    private var stickyHeadersEnabled = true
    /**
     * Returns false whenever stickyHeadersEnabled is off, no matter what super.areHeadersSticky() returns.
     */
    override fun areHeadersSticky(): Boolean {
        return stickyHeadersEnabled && super.areHeadersSticky()
    }

    /**
     * Only stores the flag; areHeadersSticky() reads it on each call.
     */
    fun setStickyHeadersEnabled(enabled: Boolean) {
        stickyHeadersEnabled = enabled
    }

    // Never scrolls on its own to bring a child rectangle into view.
    override fun requestChildRectangleOnScreen(parent: RecyclerView, child: View, r: Rect, immediate: Boolean, focused: Boolean): Boolean {
        // Returning false reports that no scroll happened.
        return false
    }
}
