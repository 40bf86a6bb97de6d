/*
 * newInstance stores the names, date, path and callback in fields. onViewCreated shows the names
 * and wires the close and create buttons. create checks both names, shows loading and calls the
 * repository on the io scheduler. On success it dismisses the dialog and passes the website to
 * onCreated; on failure it shows an error under the partner input.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteWebsiteInfoInput
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.planner.multi.guestlist.GuestStyles
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.WebsiteDialogBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import org.koin.android.ext.android.inject

/**
 * Creates the couple's wedding website from their names (filled in from the invitation, and
 * editable) and the wedding date when it is the one the couple set (sharedDate); onCreated gets the
 * new website.
 */
class RsvpWebsiteDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(
            userName: String?,
            partnerName: String?,
            date: Long?,
            sharedDate: Boolean,
            path: String?,
            onCreated: (WeddingWebsite) -> Unit
        ) = RsvpWebsiteDialogFragment().apply {
            this.userName = userName
            this.partnerName = partnerName
            // The date is kept only when sharedDate is true: date 1700000000 with sharedDate false
            // is stored as null and sent as null.
            this.date = date.takeIf { sharedDate }
            this.path = path
            this.onCreated = onCreated
        }
    }

    private var userName: String? = null
    private var partnerName: String? = null
    private var date: Long? = null
    private var path: String? = null
    /**
     * Defaults to doing nothing, so a fragment built without newInstance can still create a
     * website.
     */
    private var onCreated: (WeddingWebsite) -> Unit = {}
    /**
     * Set in onViewCreated and nulled in onDestroyView. The result handler reads this.binding, so
     * a result that arrives after the view is gone changes no views.
     */
    private var binding: WebsiteDialogBinding? = null
    private val repository: GuestRepository by inject()
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only when called before the dialog is created, which is why it
        // runs in onCreate.
        setStyle(STYLE_NORMAL, GuestStyles.dialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.rsvp_website_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = WebsiteDialogBinding.bind(view).apply {
            userNameInput.setTopLabel(getString(R.string.guestlist_first_name))
            userNameInput.setText(userName)
            partnerNameInput.setTopLabel(getString(R.string.guestlist_partner_name))
            partnerNameInput.setText(partnerName)
            closeButton.setOnClickListener { dismiss() }
            createButton.setOnClickListener { create() }
        }
    }

    override fun onDestroyView() {
        binding = null
        // Clearing, not disposing, keeps the container usable if the view is created again, while
        // a pending create is cancelled.
        disposables.clear()
        super.onDestroyView()
    }

    private fun create() {
        val binding = binding ?: return
        val user = binding.userNameInput.getText().orEmpty().trim()
        val partner = binding.partnerNameInput.getText().orEmpty().trim()
        // Both names are checked before returning, so each empty input shows its own error at
        // once, while a filled input gets null as its error.
        binding.userNameInput.setError(getString(R.string.guestlist_name_required).takeIf { user.isEmpty() })
        binding.partnerNameInput.setError(getString(R.string.guestlist_name_required).takeIf { partner.isEmpty() })
        if (user.isEmpty() || partner.isEmpty()) return
        binding.loading.visibleOrGone(true)
        repository.createWeddingWebsite(RemoteWebsiteInfoInput(user, partner, date, path), WeddingWebsite::class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                this.binding?.loading?.visibleOrGone(false)
                when (result) {
                    is Success -> {
                        // Loading is already hidden by this point. dismiss runs before onCreated,
                        // so the callback gets the website while the dialog is closing.
                        dismiss()
                        onCreated(result.value)
                    }
                    is Failure -> this.binding?.partnerNameInput?.setError(getString(R.string.guestlist_website_not_created))
                }
            }
            .addTo(disposables)
    }
}
