/*
 * Default helpers that any implementer gets for building OkHttp request pieces: plain-text UTF-8
 * bodies from strings and booleans, and JPEG file parts under a given form field name and
 * filename.
 */
package net.wellavik.libraries.httpclient.interfaces

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

interface RequestBodyBuilder {
    fun String.toTextRequestBody() =
        toRequestBody("text/plain; charset=UTF-8".toMediaType())

    fun booleanToRequestBody(bool: Boolean): RequestBody {
        return bool.toString().toRequestBody("text/plain; charset=UTF-8".toMediaType())
    }

    fun File.toJpgMultipartPart(key: String, filename: String): MultipartBody.Part {
        // The file is read when the request body is written, not here.
        val body = asRequestBody("image/jpeg".toMediaType())
        return MultipartBody.Part.createFormData(key, filename, body)
    }
}
