/*
 * A single shared function object that accepts a Boolean result and discards it.
 */
package net.wellavik.planner.multi.home.presentation.fragments

object NoOpBooleanHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
