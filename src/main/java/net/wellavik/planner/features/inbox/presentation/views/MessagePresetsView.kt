/*
 * Offers two one-tap preset replies. Each button hides itself when tapped and passes its localized
 * preset text to the matching callback. The buttons' content descriptions are built once, at
 * construction, from their labels at that moment.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.planner.features.inbox.databinding.ViewMessageInputPresetsBinding
import net.wellavik.planner.ui.StringIds

internal class MessagePresetsView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val viewBinding: ViewMessageInputPresetsBinding by lazy { ViewMessageInputPresetsBinding.inflate(LayoutInflater.from(context), this, true) }

    var onNotReadyYetClick: ((String) -> Unit)? = null
    var onNotInterestedClick: ((String) -> Unit)? = null

    init {
        viewBinding.notReadyYet.apply {
            setOnClickListener {
                // The button hides before the callback runs, and nothing here shows it again, so
                // each preset can be sent only once per view.
                gone()
                onNotReadyYetClick?.invoke(context.getString(StringIds.presetNotReadyMessage))
            }
            // Formats the label into a shared description string. A later change to the label does
            // not update it.
            contentDescription = resources.getString(StringIds.buttonContentDescription, text)
        }
        viewBinding.notInterested.apply {
            setOnClickListener {
                gone()
                onNotInterestedClick?.invoke(context.getString(StringIds.notInterestedMessage))
            }
            contentDescription = resources.getString(StringIds.buttonContentDescription, text)
        }
    }
}
