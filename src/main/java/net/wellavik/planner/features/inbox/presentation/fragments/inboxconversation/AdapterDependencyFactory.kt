package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter.AttachmentAdapter

/**
 * The AttachmentAdapter is looked up again on each invoke, using the qualifier and parameters held
 * here.
 */
class AdapterDependencyFactory(val callbacks: ComponentCallbacks, val qualifier: org.koin.core.qualifier.Qualifier?, val parameters: (() -> org.koin.core.parameter.DefinitionParameters)?) : Function0<AttachmentAdapter> {
    override fun invoke(): AttachmentAdapter = callbacks.getKoin().get(AttachmentAdapter::class, qualifier, parameters)
}
