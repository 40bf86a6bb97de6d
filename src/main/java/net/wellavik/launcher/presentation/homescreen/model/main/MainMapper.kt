/*
 * Converts a domain MainEntity into the presentation Main model through the extension property
 * below. Plain fields are copied unchanged, and each nested entity goes to its own mapper; any
 * nested value that is null stays null rather than being built empty.
 */
package net.wellavik.launcher.presentation.homescreen.model.main

import net.wellavik.domain.homescreen.main.model.MainEntity
import net.wellavik.launcher.presentation.homescreen.model.alert.map as mapAlert
import net.wellavik.launcher.presentation.homescreen.model.avatar.map
import net.wellavik.launcher.presentation.homescreen.model.menu.toMenu
import net.wellavik.launcher.presentation.homescreen.model.offer.toSpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.pendingmessage.map
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.map
import net.wellavik.launcher.presentation.homescreen.model.userdata.toUserData
import net.wellavik.launcher.presentation.homescreen.model.whatsnewlayer.map

/**
 * Being a getter, it builds a fresh Main on every read. Alerts are mapped one by one with the
 * standard list map, and the import alias keeps that call apart from the per-alert map property.
 */
val MainEntity.map
    get() = Main(
        title = title,
        weddingDate = weddingDate,
        backgroundPhoto = backgroundPhoto,
        avatarOwner = avatarOwner?.map,
        avatarPartner = avatarPartner?.map,
        venueName = venueName,
        website = website,
        menu = menu?.toMenu,
        sections = sections,
        userData = userData?.toUserData,
        cards = cards?.map,
        deals = deals?.toSpecialOffer,
        alerts = alerts?.map { it.mapAlert },
        pendingMessages = pendingMessages?.map,
        trackingInfo = trackingInfo,
        hasToShowInitPlanner = hasToShowInitPlanner,
        showGuestLayer = showGuestLayer,
        whatsNewLayer = whatsNewLayer?.map
    )
