/*
 * Acts as a () -> ConsentController whose every call resolves ConsentController from app's Koin
 * container, so the lookup happens when invoked rather than when the provider is built.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ConsentManagerProvider(
    private val app: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ConsentController by {
    /**
     * A null qualifier selects the unqualified definition and null parameters pass none.
     */
    app.getKoin().get(ConsentController::class, qualifier, parameters)
}
