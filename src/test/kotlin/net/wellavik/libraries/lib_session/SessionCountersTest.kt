/*
 * Checks the session bookkeeping kept in SessionPreferences. Each recordAppOpen adds a session,
 * and the first open fixes the install time and version. An open under a different version name
 * sets the update time. The first-login time is written only once. Both tests share one
 * preferences object, so a repository built with a new version name reads what an earlier one
 * wrote.
 */
package net.wellavik.libraries.lib_session

import org.robolectric.RuntimeEnvironment
import net.wellavik.libraries.lib_session.data.datasources.SessionPreferences
import net.wellavik.libraries.lib_session.data.repositories.SessionRepositoryImpl
import net.wellavik.libraries.lib_session.usecases.isopeningafterinstall.IsOpeningAfterInstallUseCaseImpl
import net.wellavik.libraries.lib_session.usecases.isopeningafterupdate.IsOpeningAfterUpdateUseCaseImpl
import net.wellavik.libraries.lib_session.usecases.setfirstlogintimestamp.SetFirstLoginTimestampUseCaseImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionCountersTest {

    private val preferences = SessionPreferences(RuntimeEnvironment.getApplication())

    @Test
    fun `each open counts a session, the install is kept and an update is recognised`() {
        // The version name is passed in, so a second repository with another name behaves like the
        // same install after an update.
        val firstVersion = SessionRepositoryImpl("8.17.1", preferences)
        firstVersion.recordAppOpen()
        // Right after the very first open, the app counts as opened after install.
        assertTrue(IsOpeningAfterInstallUseCaseImpl(firstVersion)())
        val installed = firstVersion.getAppInstallTimestamp()

        // Waits 2 ms so that later opens get millisecond timestamps different from the install
        // time.
        Thread.sleep(2)
        firstVersion.recordAppOpen()
        assertFalse(IsOpeningAfterInstallUseCaseImpl(firstVersion)())
        // A second open under the same version is neither a fresh install nor an update.
        assertFalse(IsOpeningAfterUpdateUseCaseImpl(firstVersion)())

        Thread.sleep(2)
        val nextVersion = SessionRepositoryImpl("8.17.2", preferences)
        nextVersion.recordAppOpen()
        // Three opens across both repositories, counted together because they share the
        // preferences.
        assertEquals(3L, nextVersion.getSessionCount())
        assertEquals(installed, nextVersion.getAppInstallTimestamp())
        assertEquals("8.17.1", nextVersion.getAppInstallVersion())
        // The update time is taken at the new version's open, after the sleeps, so it differs from
        // the install time.
        assertNotEquals(installed, nextVersion.getAppUpdateTimestamp())
        assertTrue(IsOpeningAfterUpdateUseCaseImpl(nextVersion)())
    }

    @Test
    fun `the first login time is kept on later logins`() {
        val repository = SessionRepositoryImpl("8.17.2", preferences)
        val setFirstLogin = SetFirstLoginTimestampUseCaseImpl(repository)

        // The second call comes 2 ms later, so an overwrite would store a different time. Equal
        // values show the first login time is kept.
        setFirstLogin()
        val first = repository.getFirstLoginTimestamp()
        Thread.sleep(2)
        setFirstLogin()

        assertEquals(first, repository.getFirstLoginTimestamp())
    }
}
