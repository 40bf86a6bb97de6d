/*
 * Maps HTTP statuses and a backend code to error kinds with toCustomError, and checks that the
 * cause passes through.
 */
package net.wellavik.libraries.base

import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.extensions.toCustomError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorExtensionsTest {

    @Test
    fun `status and backend codes pick the error kind and keep the cause`() {
        val cause = IllegalStateException("boom")

        // A plain 400 is BadRequest with no backend code. 26010 also maps to BadRequest and keeps
        // its number as backendCode.
        val plain = 400.toCustomError(cause) as BadRequest
        assertNull(plain.backendCode)
        assertSame(cause, plain.cause)
        assertEquals(26010, (26010.toCustomError(cause) as BadRequest).backendCode)
        assertTrue(404.toCustomError(cause) is NotFound)
        // 500 falls to Unexpected.
        assertTrue(500.toCustomError(cause) is Unexpected)
    }
}
