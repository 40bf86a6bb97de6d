/*
 * Drives a header card with a countdown, a background photo and photo actions shown only to
 * logged-in users. The constructor subscribes to every LiveData, using the item view's context as
 * the LifecycleOwner, so that context must implement it or the cast throws. The day, hour, minute
 * and second streams each fill a number label and a plural label. Each background URL change loads
 * the image or a placeholder and then rebuilds the login observer, because that observer reads the
 * current URL to choose which photo buttons appear. The expanded field records whether the extra
 * photo actions are open.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.header.viewholder

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.lib_design_system.extension.setTintColor
import net.wellavik.planner.multi.home.ColorResources
import net.wellavik.planner.multi.home.DrawableResources
import net.wellavik.planner.multi.home.HomePlurals
import net.wellavik.planner.multi.home.HomeResources
import net.wellavik.planner.multi.home.databinding.HomeContainerBinding
import net.wellavik.planner.multi.home.databinding.HomeDetailsBinding
import net.wellavik.planner.multi.home.databinding.HomePhotoGridBinding

class CountdownViewHolder(
    isUserLogged: LiveData<Boolean>,
    isNotMarried: LiveData<Boolean>,
    daysLiveData: LiveData<String>,
    hoursLiveData: LiveData<String>,
    minutesLiveData: LiveData<String>,
    secondsLiveData: LiveData<String>,
    backgroundImageUrl: LiveData<String?>,
    viewBinding: HomeContainerBinding,
    onNewPhotoClick: (() -> Unit)?,
    onShareClick: (() -> Unit)?
) : RecyclerView.ViewHolder(viewBinding.root) {

    private var expanded = false

    private var loggedObserver: Observer<Boolean>? = null

    init {
        val actionsView = viewBinding.headerBinding
        observeLoggedState(actionsView, isUserLogged, itemView.context as LifecycleOwner, backgroundImageUrl, onNewPhotoClick, onShareClick)
        // A true value hides firstValue and a false one shows it.
        isNotMarried.observe(itemView.context as LifecycleOwner) { weddingDateNotSet ->
            viewBinding.footerBinding.firstValue.visibleOrGone(!weddingDateNotSet)
        }
        // Each unit writes to its own pair of labels: first and second for days, third and fourth
        // for hours, and so on.
        daysLiveData.observe(itemView.context as LifecycleOwner) { days ->
            val first = viewBinding.footerBinding.firstLabel
            val text = viewBinding.footerBinding.secondLabel
            updateCounterViews(viewBinding.footerBinding, first, text, days, HomePlurals.days)
        }
        hoursLiveData.observe(itemView.context as LifecycleOwner) { hours ->
            val first = viewBinding.footerBinding.thirdLabel
            val text = viewBinding.footerBinding.fourthLabel
            updateCounterViews(viewBinding.footerBinding, first, text, hours, HomePlurals.hours)
        }
        minutesLiveData.observe(itemView.context as LifecycleOwner) { minutes ->
            val first = viewBinding.footerBinding.fifthLabel
            val text = viewBinding.footerBinding.sixthLabel
            updateCounterViews(viewBinding.footerBinding, first, text, minutes, HomePlurals.minutes)
        }
        secondsLiveData.observe(itemView.context as LifecycleOwner) { seconds ->
            val first = viewBinding.footerBinding.seventhLabel
            val text = viewBinding.footerBinding.eighthLabel
            updateCounterViews(viewBinding.footerBinding, first, text, seconds, HomePlurals.seconds)
        }
        backgroundImageUrl.observe(itemView.context as LifecycleOwner) {
            viewBinding.imageView.apply {
                // Both null and "" fail the check, so each shows the placeholder; a URL that fails
                // to load also falls back to it.
                val image = it.takeIf { urlOrEmpty -> urlOrEmpty?.isNotEmpty() ?: false }
                image?.let { url ->
                    loadUrl(
                        url = url,
                        crossFade = true,
                        onError = {
                            setImageResource(DrawableResources.placeholder)
                        }
                    )
                } ?: setImageResource(DrawableResources.placeholder)
            }
            // The new observer receives the current login value once the owner is active, so the
            // buttons are redrawn against the URL that just arrived.
            observeLoggedState(viewBinding.headerBinding, isUserLogged, itemView.context as LifecycleOwner, backgroundImageUrl, onNewPhotoClick, onShareClick)
        }
    }

    private fun updateCounterViews(countdownView: HomeDetailsBinding, valueView: TextView, copyView: TextView, value: String, pluralsRes: Int) {
        valueView.text = value
        // Text that is not a whole number, such as "" or "--", counts as 0 when picking the
        // plural; "1" picks the singular form and is formatted as 1.
        val number = value.toIntOrNull() ?: 0
        copyView.text = countdownView.root.resources.getQuantityString(pluralsRes, number, number)
    }

    private fun observeLoggedState(
        actionsView: HomePhotoGridBinding,
        isUserLogged: LiveData<Boolean>,
        owner: LifecycleOwner,
        backgroundImageUrl: LiveData<String?>,
        onNewPhotoClick: (() -> Unit)?,
        onShareClick: (() -> Unit)?
    ) {
        // The previous observer is removed first, so repeated URL changes do not stack observers
        // that would each rebind the buttons.
        loggedObserver?.let { isUserLogged.removeObserver(it) }
        loggedObserver = Observer<Boolean> {
            // When the user is not logged in, the whole action grid is hidden and the button setup
            // below is skipped.
            actionsView.root.visibleOrGone(it)
            if (it) {
                actionsView.photoTwo.apply {
                    setTintColor(context.color(ColorResources.lightColor))
                    // photoTwo offers a new photo only when there is no background; photoOne
                    // appears only when there is one.
                    visibleOrGone(backgroundImageUrl.value.isNullOrEmpty())
                    setOnClickListener {
                        onNewPhotoClick?.invoke()
                    }
                }
                actionsView.photoOne.apply {
                    visibleOrGone(!backgroundImageUrl.value.isNullOrEmpty())
                    applyLightColors(this)
                    // Toggles the new photo and share actions
                    setOnClickListener {
                        // On the first click expanded is false, so the light colors are set, then
                        // the dark ones, photoThree and photoFour appear, and expanded becomes
                        // true. The next click leaves the light colors, hides both views and sets
                        // expanded back to false.
                        applyLightColors(this)
                        if (!expanded) {
                            applyDarkColors(this)
                        }
                        actionsView.photoThree.visibleOrGone(!expanded)
                        actionsView.photoFour.visibleOrGone(!expanded)
                        expanded = !expanded
                    }
                }

                // Each login dispatch resets the menu to closed, which matches hiding photoThree
                // and photoFour and the light colors set on photoOne above.
                expanded = false
                actionsView.photoThree.apply {
                    gone()
                    setOnClickListener {
                        onNewPhotoClick?.invoke()
                    }
                }

                actionsView.photoFour.apply {
                    gone()
                    setOnClickListener {
                        onShareClick?.invoke()
                    }
                }
            }
        }.also { isUserLogged.observe(owner, it) }
    }

    /**
     * This is the closed state: a light tint on a dark background, with the matching content
     * description.
     */
    private fun applyLightColors(view: ImageView) {
        view.apply {
            setTintColor(context.color(ColorResources.lightColor))
            setBackgroundColor(context.color(ColorResources.darkColor))
            contentDescription = resources.getString(HomeResources.lightContentDescription)
        }
    }

    /**
     * This is the open state: the colors are swapped and the content description changes to match.
     */
    private fun applyDarkColors(view: ImageView) {
        view.apply {
            setTintColor(context.color(ColorResources.darkColor))
            setBackgroundColor(context.color(ColorResources.lightColor))
            contentDescription = resources.getString(HomeResources.darkContentDescription)
        }
    }
}
