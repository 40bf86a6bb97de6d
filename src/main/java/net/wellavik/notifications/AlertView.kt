/*
 * Shows a tappable alert strip built from a Builder. Construction inflates the chosen layout,
 * fills in the text and the optional left image, and wires clicks to the listener. Whether an
 * alert is showing is kept in the isShown flag of a NotificationHelper fetched through Koin, not
 * in the view. show and hide read and write that flag and only animate when it changes. Positions
 * are vertical translations in pixels, computed from the configured dp height.
 */
package net.wellavik.notifications

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.libraries.android.extensions.loadUrl
import org.koin.core.KoinComponent
import org.koin.core.inject

class AlertView(builder: Builder) : ConstraintLayout(builder.context), KoinComponent {

    /**
     * Resolved on first use through notificationHelper. isVisible, show and hide all go through
     * it.
     */
    private val helperLazy = inject<NotificationHelper>()
    private val text: String = builder.text
    private val url: String = builder.url
    private val type: String = builder.type
    private val heightInDp: Int = builder.heightDp
    private val listener: AlertListener? = builder.listener
    private val textView: TextView
    private val rightImageView: ImageView
    private val leftImageView: ImageView

    init {
        // A null layoutResId falls back to the default layout. Whichever layout is used must
        // contain the three ids looked up below.
        inflate(context, builder.layoutResId ?: R.layout.baAlert, this)
        textView = findViewById(R.id.baText)
        rightImageView = findViewById(R.id.baRightImage)
        leftImageView = findViewById(R.id.baLeftImage)
        textView.text = text
        // Without a left image URL, the left image view stays as the layout defines it.
        builder.leftImageUrl?.let {
            leftImageView.loadUrl(it)
        }
        bindListeners()
    }

    val isVisible: Boolean
        get() = notificationHelper.isShown

    // Configured dp height converted to pixels
    val heightDp: Int
        get() = (heightInDp * context.resources.displayMetrics.density).toInt()

    fun show() {
        if (!notificationHelper.isShown) {
            notificationHelper.isShown = true
            // Example: 50 dp at density 2 gives 100 px, so the view slides to -99. With the top
            // margin of 99 set by NotificationHelperImpl, it ends at the top edge of its
            // container.
            animate().translationY(-heightDp + 1f)
        }
    }

    fun hide() {
        if (notificationHelper.isShown) {
            // The flag is cleared as the slide starts, not when it finishes.
            animate().translationY(heightDp + 1f)
            notificationHelper.isShown = false
        }
    }

    fun getType() = type

    /**
     * Does nothing without a listener, so such an alert ignores taps. A tap anywhere on the alert
     * reports the url, and a tap on the right image reports a close instead.
     */
    fun bindListeners() {
        listener?.let { listener ->
            setOnClickListener {
                listener.onLinkClick(url)
            }
            rightImageView.setOnClickListener {
                listener.onCloseClick()
            }
        }
    }

    private val notificationHelper: NotificationHelper
        get() {
            return helperLazy.value
        }

    interface AlertListener {

        fun onLinkClick(url: String)

        fun onCloseClick()
    }

    /**
     * Setters return the builder for chaining, and the public vars can also be set directly. The
     * defaults give a 50 dp alert of type defaultAlert with empty text and url.
     */
    data class Builder(val context: Context) {

        var layoutResId: Int? = null
        var text: String = ""
        var url: String = ""
        var heightDp: Int = DEFAULT_HEIGHT_DP
        var type: String = DEFAULT_TYPE
        var listener: AlertListener? = null
        var leftImageUrl: String? = null

        fun setLayoutResId(layoutResId: Int?): Builder {
            this.layoutResId = layoutResId
            return this
        }

        fun setText(text: String): Builder {
            this.text = text
            return this
        }

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun setHeightDp(heightDp: Int): Builder {
            this.heightDp = heightDp
            return this
        }

        fun setType(type: String): Builder {
            this.type = type
            return this
        }

        fun setListener(listener: AlertListener?): Builder {
            this.listener = listener
            return this
        }

        fun setLeftImageUrl(leftImageUrl: String?): Builder {
            this.leftImageUrl = leftImageUrl
            return this
        }

        fun build(): AlertView {
            return AlertView(this)
        }
    }

    companion object {

        private val DEFAULT_HEIGHT_DP = 50
        private val DEFAULT_TYPE = "defaultAlert"
    }
}
