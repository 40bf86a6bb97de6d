package net.wellavik.launcher.tracking

import java.lang.reflect.Proxy

/**
 * An instance of interface T whose methods answer [answers] by name (getters as "getX"), null
 * otherwise: for the collaborators a test does not reach.
 */
inline fun <reified T> stubOf(answers: Map<String, Any> = emptyMap()): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        answers[method.name]
    } as T
