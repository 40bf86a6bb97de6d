package net.wellavik.libs.lib_preferences.usecases.promotedwwslayer

/**
 * When the promoted wedding website layer was last closed, in epoch milliseconds.
 */
internal const val PROMOTED_WWS_LAYER_HIDDEN_AT = "PROMOTED_WWS_LAYER_HIDDEN_AT"
