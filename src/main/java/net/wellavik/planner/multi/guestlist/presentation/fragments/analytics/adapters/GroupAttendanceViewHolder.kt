/*
 * Holds one group row's views and writes values into them: the name label, the bar maximum, the
 * attendance shown on both the bar and a text label, and a tint on the bar's progress layer.
 * Callers should set the maximum before the attendance, as the adapter does.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters

import android.graphics.drawable.LayerDrawable
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.color
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderAnalyticsGuestGroupBinding

class GroupAttendanceViewHolder(val binding: ViewHolderAnalyticsGuestGroupBinding) : RecyclerView.ViewHolder(binding.root) {

    private var tintColor: Int? = null

    fun setTintColor(color: Int?) {
        this.tintColor = color
        // The tint is applied only when the bar's drawable is a LayerDrawable with a layer whose
        // id is android.R.id.progress. Otherwise the method returns after storing the color.
        val layers = binding.pbGroupAttendanceProgress.progressDrawable as? LayerDrawable ?: return
        val progress = layers.findDrawableByLayerId(android.R.id.progress) ?: return
        // A null color falls back to the group_progress_default color resource.
        val safeColor = color ?: binding.root.context.color(R.color.group_progress_default)
        progress.setTint(safeColor)
    }

    fun setAttendance(attendance: Int) {
        binding.pbGroupAttendanceProgress.progress = attendance
        binding.tvGroupAttendance.text = attendance.toString()
    }

    fun setMaxProgress(totalCount: Int) {
        binding.pbGroupAttendanceProgress.max = totalCount
    }

    fun setGroupName(title: String?) {
        binding.tvGroupName.text = title
    }
}
