/*
 * Supplies Koin definition parameters made of a fixed integer pair followed by a null value.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

object ScreenSizeFactory : Function0<org.koin.core.parameter.DefinitionParameters> {
    override fun invoke() = org.koin.core.parameter.parametersOf(Pair(1_440, 1_080), null)
}
