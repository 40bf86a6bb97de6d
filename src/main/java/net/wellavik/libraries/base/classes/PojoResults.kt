package net.wellavik.libraries.base.classes

/**
 * Envelope of API answers that carry their payload in a "results" field.
 */
class PojoResults<T>(val results: T)
