package net.wellavik.libraries.android.extensions

// Forms of dpToPx on the number itself: 8.dpToPx(), 8.dpToPx and 0.5f.dpToPx() give the same px
// as dpToPx(8) and dpToPx(0.5f), rounded up with the system density.

fun Int.dpToPx(): Int = dpToPx(this)

val Int.dpToPx: Int
    get() = dpToPx(this)

fun Float.dpToPx(): Int = dpToPx(this)
