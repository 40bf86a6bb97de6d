package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter.AdapterDependency

/**
 * AdapterDependency is looked up again on each invoke, using the qualifier and parameters held
 * here.
 */
class AdapterDependencyFactory(val callbacks: ComponentCallbacks, val qualifier: org.koin.core.qualifier.a?, val parameters: (() -> org.koin.core.parameter.a)?) : Function0<AdapterDependency> {
    override fun invoke() = org.koin.android.ext.android.a.a(callbacks).c().e(AdapterDependency::class, qualifier, parameters)
}
