package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.m
import androidx.fragment.app.u
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.BudgetAndGuestsFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.MainOptionsFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.SignupFormFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.SignupFormFragment2
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.SignupStepFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.WeddingDateFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model.SignupForm

class SignupStepsPagerAdapter(
    fragmentManager: m,
    private val pageList: List<PageType>,
    private val signupForm: SignupForm,
    private val nextButtonText: String,
    private val submitButtonText: String,
    private val onPlannerClick: (() -> Unit)?,
    private val onGuestClick: (() -> Unit)?,
    private val currentPage: () -> Int,
    private val onSubmit: (() -> Unit)?
) : u(fragmentManager) {
    
    /**
     * The number and order of pages come entirely from pageList.
     */
    override fun getCount(): Int = pageList.size
    
    override fun a(position: Int): Fragment {
        // Only the final position gets the submit label. Every earlier page shows the next label.
        val isLastPage = position == pageList.lastIndex
        val buttonText = if (isLastPage) submitButtonText else nextButtonText
        // The when must cover every PageType, so adding a type requires a branch here.
        return when (pageList[position]) {
            // The ROLE page ignores the button text and onSubmit. It uses the planner and guest
            // callbacks instead.
            PageType.ROLE -> MainOptionsFragment.create(onPlannerClick, onGuestClick)
            PageType.YOU_AND_PARTNER -> SignupStepFragment.create(
                buttonText = buttonText,
                currentPage = currentPage(),
                signupForm = signupForm,
                onNextClick = onSubmit
            )
            PageType.WEDDING_DATE -> WeddingDateFragment.create(buttonText, signupForm, onSubmit)

            PageType.DETAILS -> BudgetAndGuestsFragment.create(buttonText, signupForm, onSubmit)

            PageType.CREDENTIALS -> SignupFormFragment.create(buttonText, signupForm, onSubmit)
            // GUEST_FORM receives no button text.
            PageType.GUEST_FORM -> SignupFormFragment2.create(signupForm, onSubmit)
        }
    }
    
    enum class PageType {
        ROLE, YOU_AND_PARTNER, WEDDING_DATE, DETAILS, CREDENTIALS, GUEST_FORM
    }
}
