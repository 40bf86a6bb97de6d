/*
 * Builds one fragment per entry in pageList for a pager that walks the signup steps, handing every
 * page the same SignupForm. The caller supplies the button labels, the click callbacks and a
 * stepNumber function. getItem picks the page class by PageType and hands the label and callbacks
 * each page needs.
 */
package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.BudgetAndGuestsFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.MainOptionsFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.SignupFormFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.GuestSignupFormFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.SignupStepFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.WeddingDateFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model.SignupForm

class SignupStepsPagerAdapter(
    fragmentManager: FragmentManager,
    private val pageList: List<PageType>,
    private val signupForm: SignupForm,
    private val nextButtonText: String,
    private val submitButtonText: String,
    private val onPlannerClick: (() -> Unit)?,
    private val onGuestClick: (() -> Unit)?,
    private val stepNumber: (position: Int) -> Int,
    private val onSubmit: (() -> Unit)?
) : FragmentStatePagerAdapter(fragmentManager) {
    
    override fun getCount(): Int = pageList.size

    /**
     * The list can be replaced (after the role page), so every page is rebuilt for its new type.
     */
    override fun getItemPosition(item: Any): Int = POSITION_NONE
    
    override fun getItem(position: Int): Fragment {
        // lastIndex is size minus one, so with five pages only position 4 gets submitButtonText,
        // and a one-page list gets it at position 0.
        val isLastPage = position == pageList.lastIndex
        val buttonText = if (isLastPage) submitButtonText else nextButtonText
        return when (pageList[position]) {
            // The role page ignores buttonText and onSubmit; it reports the choice through
            // onPlannerClick and onGuestClick, either of which may be null.
            PageType.ROLE -> MainOptionsFragment.create(onPlannerClick, onGuestClick)
            // Only this page receives a step number, and it comes from the caller's stepNumber
            // function rather than the raw position.
            PageType.YOU_AND_PARTNER -> SignupStepFragment.newInstance(
                actionButtonText = buttonText,
                pageIndex = stepNumber(position),
                signupForm = signupForm,
                onNextClick = onSubmit
            )
            PageType.WEDDING_DATE -> WeddingDateFragment.create(buttonText, signupForm, onSubmit)

            PageType.DETAILS -> BudgetAndGuestsFragment.create(buttonText, signupForm, onSubmit)

            PageType.CREDENTIALS -> SignupFormFragment.newInstance(buttonText, signupForm, onSubmit)
            // The guest form gets no button text, so the last-page choice made in buttonText does
            // not reach it.
            PageType.GUEST_FORM -> GuestSignupFormFragment.create(signupForm, onSubmit)
        }
    }
    
    enum class PageType {
        ROLE, YOU_AND_PARTNER, WEDDING_DATE, DETAILS, CREDENTIALS, GUEST_FORM
    }
}
