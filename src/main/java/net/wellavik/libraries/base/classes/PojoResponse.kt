package net.wellavik.libraries.base.classes

/**
 * Envelope of API answers that carry their payload in a "response" field.
 */
class PojoResponse<T>(val response: T)
