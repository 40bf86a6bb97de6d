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

/**
 * Adds this error to the list of errors found.
 */
fun <T : Any> T.errorIf(errors: MutableList<in T>) {
    errors.add(this)
}
