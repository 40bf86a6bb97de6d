/*
 * Shows a guest-mode link card. bind() builds the text from a GuestLayerModel as the title on one
 * line and the description in bold below it, loads the icon when one is given and sets the button
 * label. Each setter writes straight into a view of the binding. setIcon and setButtonAction also
 * keep the value they were given in a field.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.guestmode.viewholder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlayer.model.GuestLayerModel
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.planner.multi.home.databinding.HomeLinkCardBinding

class GuestCardViewHolder(private val viewBinding: HomeLinkCardBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    private var buttonAction: (() -> Unit)? = null
    private var iconUrl: String? = null

    /**
     * Declared as an extension on the model inside the holder, so it can only be called with the
     * holder in scope, for example with(holder) { model.bind() }; inside, this@bind is the model,
     * not the holder.
     */
    fun GuestLayerModel.bind() {
        // Title on its own line, followed by the description in bold
        setDescriptionText(
            SpannableStringBuilder()
                .append(this@bind.title)
                .append('\n')
                .apply {
                    // start is taken after the title and newline are appended, so the bold span
                    // covers only the description; for the title "Hi", start is 3.
                    val start = this.length
                    append(this@bind.description)
                    setSpan(StyleSpan(Typeface.BOLD), start, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
        )

        // With a null iconUrl, setIcon is skipped and the image view keeps whatever an earlier
        // bind of this recycled holder loaded.
        this@bind.iconUrl?.let {
            setIcon(it)
        }
        // A null buttonText becomes an empty label, so an earlier label does not carry over.
        setButtonText(this@bind.buttonText.orEmpty())
    }

    fun setButtonText(value: CharSequence) {
        viewBinding.link.text = value
    }

    fun setDescriptionText(value: CharSequence) {
       viewBinding.textView.text = value
    }

    fun setIcon(url: String?) {
        viewBinding.imageView.loadUrl(url)
        iconUrl = url
    }

    fun setButtonAction(action: (() -> Unit)?) {
        // The listener calls the captured action when clicked; passing null leaves a listener that
        // does nothing rather than removing it.
        viewBinding.link.setOnClickListener { action?.invoke() }
        buttonAction = action
    }
}
