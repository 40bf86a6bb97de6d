/*
 * Maps a hand-built OkHttp response for a failed form POST into the legacy HTTP call summary and
 * checks each mapped field. It also checks two rules: the form parameters are kept in their
 * URL-encoded form, and reading the body for the summary leaves it readable for the caller
 * afterwards.
 */
package net.wellavik.framework

import net.wellavik.framework.network.legacy_httpcallsummary.FormParam
import net.wellavik.framework.network.legacy_httpcallsummary.toHttpCallSummary
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpCallSummaryMapperTest {

    @Test
    fun `a failed form call is summarised with its encoded params and the body stays readable`() {
        val request = Request.Builder()
            .url("https://api.example.test/trace/internalTracking.php")
            .post(FormBody.Builder().add("trackings", "[{\"a\":1}]").build())
            .build()
        val response = Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(500)
            .message("Server Error")
            .body("failure".toResponseBody("text/plain".toMediaType()))
            .build()

        val summary = response.toHttpCallSummary()

        assertFalse(summary.isSuccessful)
        assertEquals("POST", summary.requestMethod)
        assertEquals(500, summary.responseCode)
        assertEquals("failure", summary.responseBody)
        // FormBody keeps names and values encoded, so the JSON array appears percent-encoded here.
        assertEquals(listOf(FormParam("trackings", "%5B%7B%22a%22%3A1%7D%5D")), summary.formParams)
        // Reading the body again after mapping returns the same text, so building the summary does
        // not use up the response body.
        assertEquals("failure", response.body?.string())
    }
}
