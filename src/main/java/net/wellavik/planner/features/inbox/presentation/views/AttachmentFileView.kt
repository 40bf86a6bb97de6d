/*
 * Shows one attachment as a card with its file name, a progress bar, an error mark and an optional
 * cancel button. Callers set fileName, then feed setProgress, and call setFailure if the upload
 * fails. Once progress reaches 100, the bar hides and the name changes colour.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import net.wellavik.libraries.android.extensions.setTextColorRes
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.features.inbox.InboxColorRes
import net.wellavik.planner.features.inbox.databinding.InboxLoadingBinding
import net.wellavik.planner.features.inbox.presentation.views.accessibility.AttachmentAccessibility

internal class AttachmentFileView(context: Context, attrs: AttributeSet? = null) : MaterialCardView(context, attrs), AttachmentAccessibility {
    private val viewBinding: InboxLoadingBinding by lazy { InboxLoadingBinding.inflate(LayoutInflater.from(context), this) }

    /**
     * The cancel button is visible only while a callback is set, so assigning null hides it.
     */
    var onCancel: (() -> Unit)? = null
        set(value) {
            viewBinding.cancel.visibleOrGone(value != null)
            field = value
        }

    private var failed = false

    var fileName: String
        get() = viewBinding.fileName.text.toString()
        set(value) = viewBinding.fileName.setText(value)

    val progress get() = viewBinding.progress.progress

    init {
        viewBinding.cancel.apply {
            // Runs the callback first, then the accessibility step from AttachmentAccessibility.
            setOnClickListener {
                onCancel?.invoke()
                prepareRemoveAttachmentAccessibility()
            }
        }
        isEnabled = false
    }

    fun setFailure(value: Boolean) {
        // Resetting to 0 also makes setProgress show the bar again and restore the in-progress
        // colour.
        if (value) setProgress(0)
        viewBinding.error.visibleOrGone(value)
        failed = value
    }

    /**
     * Any value of 100 or more counts as completed. For example, 100 hides the bar and uses the
     * completed colour, while 99 keeps the bar and the in-progress colour.
     */
    fun setProgress(progress: Int) {
        // The animated setter exists only from API 24 (N); older versions jump straight to the
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewBinding.progress.setProgress(progress, true)
        } else {
            viewBinding.progress.progress = progress
        }
        (progress >= 100).also { completed ->
            viewBinding.progress.visibleOrGone(!completed)
            viewBinding.fileName.setTextColorRes(if (completed) InboxColorRes.fileNameCompleted else InboxColorRes.fileNameInProgress)
        }
    }
}
