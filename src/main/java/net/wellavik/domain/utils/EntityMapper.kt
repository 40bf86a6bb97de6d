package net.wellavik.domain.utils

/**
 * Maps a network model to its domain entity.
 */
abstract class EntityMapper<From, To> {
    abstract fun toMainEntity(from: From): To
}
