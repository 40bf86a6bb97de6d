/*
 * Wraps any given view as a holder with no binding logic.
 */
package net.wellavik.planner.ui.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder(view: View) : RecyclerView.ViewHolder(view)
