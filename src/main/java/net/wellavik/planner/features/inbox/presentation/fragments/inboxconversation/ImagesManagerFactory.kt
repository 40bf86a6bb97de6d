package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import net.wellavik.planner.android.managers.images.ImagePickerContract

/**
 * Every invoke looks up ImagePickerContract again through callbacks, with this qualifier and
 * parameters.
 */
class ImagesManagerFactory(val callbacks: ComponentCallbacks, val qualifier: org.koin.core.qualifier.a?, val parameters: (() -> org.koin.core.parameter.a)?) : Function0<ImagePickerContract> {
    override fun invoke() = org.koin.android.ext.android.a.a(callbacks).c().e(ImagePickerContract::class, qualifier, parameters)
}
