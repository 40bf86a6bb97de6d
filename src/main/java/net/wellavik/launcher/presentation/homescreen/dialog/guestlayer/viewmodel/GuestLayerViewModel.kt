/*
 * Loads and saves the guest layer details through GuestLayerApi. Each call runs on the io
 * scheduler and publishes Loading, then Content or Error, on the main thread. save sends the info
 * that loadInfo stored, and GuestLayerInfo's fields are mutable, so changes made to that object
 * after loading are what reach the server.
 */
package net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import net.wellavik.core.domain.guest.data.datasources.remoteguest.GuestLayerApi
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoInput
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.model.GuestLayerException
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.model.GuestLayerInfo
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.model.GuestLayerState
import net.wellavik.libraries.base.classes.ViewState
import org.koin.core.KoinComponent
import org.koin.core.inject

/** The guest layer: the wedding date, city and phone a couple without them is asked for. */
interface GuestLayerViewModel {
    val state: LiveData<ViewState>

    /** The details being completed, once loaded. */
    val info: GuestLayerInfo?

    fun loadInfo()

    fun save()
}

/**
 * Loads the details from tools/guestLayer and saves them there; once saved the layer is dismissed
 * and the chat bubble shows again.
 */
class GuestLayerViewModelImpl(
    private val chatbotUi: ChatbotUi
) : ViewModel(), GuestLayerViewModel, KoinComponent {

    /**
     * Koin resolves the api lazily, so it is first fetched inside loadInfo or save.
     */
    private val api: GuestLayerApi by inject()
    /**
     * Holds both requests so onCleared can dispose of them.
     */
    private val disposables = CompositeDisposable()
    override val state = MutableLiveData<ViewState>()
    override var info: GuestLayerInfo? = null
        private set

    override fun loadInfo() {
        state.value = ViewState.Loading
        disposables.add(
            api.getGuestLayerInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ answer ->
                    val remote = answer.body()?.response
                    // A missing body or a missing response inside it is treated as an error, not
                    // as empty content; Retrofit also returns a null body for a non-successful
                    // status.
                    if (remote == null) {
                        state.value = ViewState.Error(GuestLayerException.MissingInfoException())
                    } else {
                        // countryId and cityDesc are kept here, but save sends only weddingDate,
                        // cityId and phone.
                        val loaded = GuestLayerInfo(remote.weddingDate, remote.countryId, remote.cityId, remote.cityDesc, remote.phone)
                        info = loaded
                        // info is set before the Content state is posted, so observers reacting to
                        // Loaded can already read it.
                        state.value = ViewState.Content(GuestLayerState.Loaded(loaded))
                    }
                }, { state.value = ViewState.Error(it) })
        )
    }

    override fun save() {
        // Without loaded info, save does nothing, not even posting Loading.
        val current = info ?: return
        state.value = ViewState.Loading
        disposables.add(
            api.updateGuestLayer(RemoteGuestLayerInfoInput(current.weddingDate, current.cityId, current.phone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ answer ->
                    if (answer.isSuccessful) {
                        // Only the HTTP status decides success; the body is not read.
                        chatbotUi.show()
                        state.value = ViewState.Content(GuestLayerState.Dismissed)
                    } else {
                        // Any other status becomes an error carrying the code; for example, a 500
                        // ends the message with (500).
                        state.value = ViewState.Error(IllegalStateException("The guest layer was not saved (${answer.code()})"))
                    }
                }, { state.value = ViewState.Error(it) })
        )
    }

    override fun onCleared() {
        // clear disposes of pending requests, so their callbacks no longer write state.
        disposables.clear()
        super.onCleared()
    }
}
