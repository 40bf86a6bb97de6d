package net.wellavik.libraries.base.interfaces

import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.base.classes.ViewState

/**
 * A view model that publishes its screen state.
 */
interface ViewStateOwner {
    fun viewState(): MutableLiveData<ViewState>
}
