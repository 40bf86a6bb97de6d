/*
 * Shows one task as a row: checkbox, title struck through when done, a due date coloured by
 * expiry, a category, and a caption shown only when both the date and the category show. Click
 * listeners are set once and call whichever callbacks the latest bindTask stored, so a recycled
 * row acts on its current task. playCheckAnimation strikes the title and animates the check,
 * running the given callback when the check animation ends.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.checklist.viewholders

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.wellavik.domain.homescreen.checklist.ChecklistTask
import net.wellavik.libraries.android.extensions.animateStrike
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.setTextColorRes
import net.wellavik.libraries.android.extensions.strikeText
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.multi.home.ColorResources
import net.wellavik.planner.multi.home.HomeResources
import net.wellavik.planner.multi.home.databinding.CheckItemBinding as ViewHolderChecklistItemV2Binding

class ChecklistTaskViewHolder(val viewBinding: ViewHolderChecklistItemV2Binding) :
    RecyclerView.ViewHolder(viewBinding.root), CardActionAccessibility {
    var onTaskChecked: (() -> Unit)? = null
    var onTaskSelected: (() -> Unit)? = null

    init {
        with(viewBinding) {
            // Listeners read the callback fields at click time rather than capturing them.
            check.setOnClickListener {
                onTaskChecked?.invoke()
            }

            root.setOnClickListener {
                onTaskSelected?.invoke()
            }

            root.prepareCardActionDescription()
        }
    }

    fun bindTask(
        task: ChecklistTask,
        onTaskChecked: () -> Unit,
        onTaskSelected: () -> Unit,
    ) {
        this.onTaskChecked = onTaskChecked
        this.onTaskSelected = onTaskSelected
        with(viewBinding) {
            // Binding sets the state without animation, so scrolling a recycled row into view does
            // not replay a check.
            check.setChecked(
                checked = task.isCompleted(),
                animate = false,
            )

            titleText.run {
                text = task.taskName()
                if (task.isCompleted()) {
                    // Only completed titles reach this, so the inner test always picks the full
                    // text length.
                    strikeText(if (task.isCompleted()) length() else 0)
                }
            }

            subtitleText.run {
                setTextColorRes(
                    if (task.isExpired() == true) {
                        ColorResources.taskDateExpired
                    } else {
                        ColorResources.taskDateDefault
                    },
                )

                // A null due date hides the date; a zero or negative one hides it as well, and
                // formatDueDate gives null for it.
                task.dueDate()?.let { dueDate ->
                    text = formatDueDate(dueDate)
                    visibleOrGone(dueDate > 0)
                } ?: gone()
            }

            // A null or empty category leaves the text empty, which hides the view on the next
            // line.
            valueText.text = task.category()?.capitalize()
            valueText.visibleOrGone(!valueText.text.isNullOrEmpty())

            // Depends on the two visibilities set above, so this line must stay after them.
            captionText.visibleOrGone(subtitleText.isVisible and valueText.isVisible)
        }
    }

    fun playCheckAnimation(onAnimationEnd: () -> Unit) {
        viewBinding.titleText.animateStrike(true)
        viewBinding.check.setChecked(
            checked = true,
            onEnd = onAnimationEnd,
        )
    }

    /**
     * dueDate is in seconds. For example, 86400 becomes 86,400,000 ms and formats as the full
     * month name and a two-digit day, such as January 02 in a UTC time zone, in the locale built
     * from the two string resources.
     */
    private fun formatDueDate(dueDate: Long): String? {
        return if (dueDate > 0) {
            val countryDescription = viewBinding.root.resources.getString(HomeResources.localeLanguage)
            val languageDescription = viewBinding.root.resources.getString(HomeResources.localeCountry)
            SimpleDateFormat("MMMM dd", Locale(countryDescription, languageDescription))
                .format(Date(TimeUnit.SECONDS.toMillis(dueDate)))
        } else {
            null
        }
    }
}
