package net.wellavik.launcher.presentation.screens.providers.commons.model

/** The filters screen's name for the groups it lists. */
typealias FilterGroup = FilterGroup2
