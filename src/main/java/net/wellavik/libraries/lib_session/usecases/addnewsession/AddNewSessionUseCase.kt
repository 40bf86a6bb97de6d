package net.wellavik.libraries.lib_session.usecases.addnewsession

/**
 * Counts a new app session. Called once each time the app opens.
 */
interface AddNewSessionUseCase {
    operator fun invoke()
}
