package net.wellavik.planner.multi.onboarding.presentation.views.signupsteps

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import net.wellavik.libraries.lib_design_system.extension.visibleOrGone
import net.wellavik.planner.multi.onboarding.OnboardingLayoutIds
import net.wellavik.planner.multi.onboarding.OnboardingStyleable
import net.wellavik.planner.multi.onboarding.databinding.SignupStepsMainOptionBinding

internal class SignUpStepsMainOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialCardViewStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Inflating with this card as parent puts the layout inside the card.
     */
    private val binding: SignupStepsMainOptionBinding =
        SignupStepsMainOptionBinding.inflate(LayoutInflater.from(context), this)

    private var title: String = ""

    private var message: String = ""

    var icon: Drawable?
        get() = binding.icon.drawable
        set(value) {
            binding.icon.setImageDrawable(value)
            // A null drawable hides the icon view instead of leaving an empty slot.
            binding.icon.visibleOrGone(value != null)
        }

    init {
        // Without attrs, title and message stay empty and the icon is never set.
        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                OnboardingStyleable.mainOptionView
            ).apply {
                // A missing attribute becomes an empty string, which hides the title.
                setTitle(getString(OnboardingStyleable.mainOptionViewTitle).orEmpty())
                setMessage(getString(OnboardingStyleable.mainOptionViewMessage).orEmpty())
                icon = getDrawable(OnboardingStyleable.mainOptionViewIcon)
                // The TypedArray must not be read after recycle().
                recycle()
            }
        }
    }

    private fun setTitle(title: String) {
        this.title = title
        binding.title.text = title
        // Unlike the message, the title is hidden when empty.
        binding.title.visibleOrGone(this.title.isNotEmpty())
    }

    private fun setMessage(message: String) {
        this.message = message
        binding.message.text = this.message
    }
}
