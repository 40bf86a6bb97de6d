/*
 * Fetches the ImagePickerContract implementation from Koin through the given callbacks, using the
 * stored qualifier and parameters.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.planner.android.managers.images.ImagePickerContract

class ImagesManagerFactory(val callbacks: ComponentCallbacks, val qualifier: org.koin.core.qualifier.Qualifier?, val parameters: (() -> org.koin.core.parameter.DefinitionParameters)?) : Function0<ImagePickerContract> {
    /**
     * The lookup waits until invoke, so constructing the factory never touches the container.
     */
    override fun invoke(): ImagePickerContract = callbacks.getKoin().get(ImagePickerContract::class, qualifier, parameters)
}
