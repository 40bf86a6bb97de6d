package net.wellavik.launcher.presentation.base.mvvm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * A view model that holds its Rx subscriptions in compositeDisposable and disposes them when it
 * is cleared.
 */
open class BaseViewModel(app: Application) : AndroidViewModel(app) {

    val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
