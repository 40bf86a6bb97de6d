/*
 * Binds a read-only settings row: a title and a value label that shows the enabled or disabled
 * string for the latest Boolean on the bound stream. Subscriptions go into the shared
 * CompositeDisposable, and rebinding removes the previous one first, so a recycled row follows
 * only its current stream. Without a CompositeDisposable nothing is subscribed, and the label
 * keeps whatever it showed before.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.adapter

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import net.wellavik.planner.multi.guestlist.GuestlistResourceIds
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderEventFormSettingNotModifiableBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.adapter.accessibility.AccessibilitySupport

class SettingViewHolder(
    private val disposables: CompositeDisposable?,
    private val view: ViewHolderEventFormSettingNotModifiableBinding
) : RecyclerView.ViewHolder(view.root), AccessibilitySupport {

    private var toggleObservable: Observable<Boolean>? = null
    private var toggleDisposable: Disposable? = null
    private var checked: Boolean = false

    /**
     * Accessibility is prepared from the title text at this moment, which is why the adapter sets
     * title before assigning onItemClick.
     */
    var onItemClick: (() -> Unit)? = null
        set(value) {
            field = value
            view.itemContainer.setOnClickListener { value?.invoke() }
            view.prepareAccessibility(titleText)
        }

    val titleText: String
        get() = view.title.text.toString()

    fun bindToggle(toggleObservable: Observable<Boolean>?) {
        this.toggleObservable = toggleObservable
        // Removing from a CompositeDisposable also disposes the subscription, so the old stream
        // stops writing into this recycled row.
        toggleDisposable?.let { disposables?.remove(it) }
        toggleDisposable = null
        toggleObservable?.let {
            if (disposables != null) {
                toggleObservable
                        .doOnNext { isChecked ->
                            setChecked(isChecked)
                        }
                        .subscribe()
                        .also { toggleDisposable = it }
                        .addTo(disposables)
            }
        }
    }

    var title: String
        get() = titleText
        set(value) {
            view.title.text = value
        }

    private fun setChecked(isChecked: Boolean) {
        checked = isChecked
        val checkMark = if (isChecked) GuestlistResourceIds.SETTING_ENABLED else GuestlistResourceIds.SETTING_DISABLED
        view.value.text = view.value.context.getString(checkMark)
    }
}
