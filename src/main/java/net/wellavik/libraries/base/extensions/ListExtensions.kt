package net.wellavik.libraries.base.extensions

/**
 * Add element to the list.
 *
 * @param list necessary list.
 */
fun <T : Any> T.addTo(list: MutableList<T>) {
    // Duplicates are appended as well. T is non-null, so null cannot be added.
    list.add(this)
}
