/*
 * Binds a switch row to a two-way Boolean subject. Taps on the switch are pushed into the subject,
 * and values from the subject set the switch. Rebinding drops the prior subscription from the
 * shared CompositeDisposable, so a recycled row stops following its old subject.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.adapter

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.Subject
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderEventFormSettingBinding

class ToggleViewHolder(
    private val disposables: CompositeDisposable?,
    private val view: ViewHolderEventFormSettingBinding
) : RecyclerView.ViewHolder(view.root) {

    private var toggleSubject: Subject<Boolean>? = null
    private var toggleDisposable: Disposable? = null

    var onItemClick: (() -> Unit)? = null
        set(value) {
            field = value
            view.root.setOnClickListener { value?.invoke() }
        }

    fun bindToggleSubject(subject: Subject<Boolean>?) {
        toggleDisposable?.let { disposables?.remove(it) }
        toggleSubject = subject
        // The listener is replaced on each bind, not added, so a recycled switch feeds only the
        // current subject. With a null subject, taps still flip the switch but go nowhere.
        view.value.setOnCheckedChangeListener { _, isChecked ->
            subject?.onNext(isChecked)
        }
        if (disposables != null && subject != null) {
            toggleDisposable = subject.doOnNext { isChecked ->
                setChecked(isChecked)
            }.subscribe()
                .addTo(disposables)
        }
    }

    var title: String
        get() = view.title.text.toString()
        set(value) {
            view.title.text = value
        }

    private fun setChecked(isChecked: Boolean) {
        view.value.isChecked = isChecked
    }
}
