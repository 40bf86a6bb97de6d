package net.wellavik.data.network.response

/** The envelope of a tools answer: its data under "response". */
data class DataResponse<T>(
    val response: T? = null
)
