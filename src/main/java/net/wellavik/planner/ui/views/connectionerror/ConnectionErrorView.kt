package net.wellavik.planner.ui.views.connectionerror

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import net.wellavik.planner.ui.R

/**
 * Full-size error state laid over a screen's content: a title that tells a missing connection
 * from any other error, the error message, and a retry button for connection errors only.
 */
class ConnectionErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val messageView: TextView
    private val retryButton: Button

    private var viewModel: ConnectionErrorViewModel? = null

    init {
        inflate(context, R.layout.view_connection_error, this)
        titleView = findViewById(R.id.connectionErrorTitle)
        messageView = findViewById(R.id.connectionErrorMessage)
        retryButton = findViewById(R.id.connectionErrorRetry)
        // Taps on the error state must not reach the content below it.
        isClickable = true
        retryButton.setOnClickListener {
            hideError()
            viewModel?.onRetry()
        }
    }

    /**
     * Retries go to viewModel until viewLifecycleOwner is destroyed.
     */
    fun setup(viewModel: ConnectionErrorViewModel?, viewLifecycleOwner: LifecycleOwner) {
        this.viewModel = viewModel
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                this.viewModel = null
            }
        })
    }

    /**
     * A connection error shows the retry button; any other error only its title and message.
     */
    fun showError(showRetryButton: Boolean, errorMessage: String?) {
        titleView.setText(if (showRetryButton) R.string.ui_connection_error_title else R.string.ui_unexpected_error_title)
        messageView.text = errorMessage
        messageView.isVisible = !errorMessage.isNullOrEmpty()
        retryButton.isVisible = showRetryButton
        isVisible = true
    }

    /**
     * Shows the error moved by the given margins inside its parent. Without a parent there is
     * nothing to place it in, and IllegalAccessException tells the caller to show it unplaced.
     */
    @Throws(IllegalAccessException::class)
    fun showError(showRetryButton: Boolean, startMarginPx: Float, topMarginPx: Float, errorMessage: String?) {
        val params = layoutParams as? ViewGroup.MarginLayoutParams
            ?: throw IllegalAccessException("ConnectionErrorView is not placed in a parent")
        params.marginStart = startMarginPx.toInt()
        params.topMargin = topMarginPx.toInt()
        layoutParams = params
        showError(showRetryButton, errorMessage)
    }

    fun hideError() {
        isVisible = false
    }
}
