/*
 * An ArrayList that runs each registered callback after every add, addAll, set, remove, removeAt
 * or clear, which the adapter uses to redraw.
 */
package net.wellavik.launcher.presentation.base.lifecycle

/**
 * A list that tells its observers, such as the adapter showing it, after each change.
 */
class ItemList<T> : ArrayList<T>() {

    /**
     * A callback observed twice is kept twice and runs twice per change.
     */
    private val observers = mutableListOf<() -> Unit>()

    fun observe(observer: () -> Unit) {
        observers.add(observer)
    }

    override fun add(element: T): Boolean = super.add(element).also { notifyChanged() }

    override fun addAll(elements: Collection<T>): Boolean = super.addAll(elements).also { notifyChanged() }

    override fun add(index: Int, element: T) {
        super.add(index, element)
        notifyChanged()
    }

    override fun set(index: Int, element: T): T = super.set(index, element).also { notifyChanged() }

    /**
     * Observers run even when element was absent and the list is unchanged.
     */
    override fun remove(element: T): Boolean = super.remove(element).also { notifyChanged() }

    override fun removeAt(index: Int): T = super.removeAt(index).also { notifyChanged() }

    override fun clear() {
        super.clear()
        notifyChanged()
    }

    private fun notifyChanged() {
        observers.forEach { it() }
    }
}
