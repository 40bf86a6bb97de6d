package net.wellavik.launcher.models

import androidx.annotation.Keep

/** A titled link of the legacy screens. */
@Keep
class Link(val title: String?, val url: String?)
