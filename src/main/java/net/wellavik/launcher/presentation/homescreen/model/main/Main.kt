/*
 * Gathers the home screen's data into one immutable record and derives two display strings from
 * weddingDate. daysToWedding compares that date with the current system-zone time and returns a
 * today message, a past-days phrase or a remaining-days phrase. prettyDate formats the date in a
 * locale read from string resources. Both return an empty string when weddingDate is null.
 */
package net.wellavik.launcher.presentation.homescreen.model.main

import android.content.Context

import java.util.Locale


import net.wellavik.data.base.TrackingInfo
import net.wellavik.domain.homescreen.main.model.WebsiteEntity
import net.wellavik.launcher.presentation.PluralIds
import net.wellavik.launcher.presentation.StringIds
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.avatar.Avatar
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.pendingmessage.PendingMessage
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import net.wellavik.launcher.presentation.homescreen.model.userdata.UserData
import net.wellavik.planner.ui.fragments.wizardsheet.model.WizardSheetSection

import org.threeten.bp.Clock
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

data class Main(
    val title: String,
    val weddingDate: LocalDateTime?,
    val backgroundPhoto: String?,
    val avatarOwner: Avatar?,
    val avatarPartner: Avatar?,
    val venueName: String?,
    val website: WebsiteEntity?,
    val menu: Menu?,
    val sections: List<String>,
    val userData: UserData?,
    val cards: PreloadedCards?,
    val deals: SpecialOffer?,
    val alerts: List<Alert>?,
    val pendingMessages: PendingMessage?,
    val trackingInfo: TrackingInfo?,
    val hasToShowInitPlanner: Boolean,
    val showGuestLayer: Boolean,
    val whatsNewLayer: WizardSheetSection?
){

    /**
     * Only calendar fields are compared, so 08:00 and 22:00 on the same date both count as the
     * wedding day.
     */
    private fun isWeddingDay(currentDate: LocalDateTime, weddingDate: LocalDateTime): Boolean {
        return currentDate.year == weddingDate.year && currentDate.monthValue == weddingDate.monthValue && currentDate.dayOfMonth == weddingDate.dayOfMonth
    }

    fun daysToWedding(context: Context): String {
        if (weddingDate == null) {
            return ""
        }
        val now = LocalDateTime.now(Clock.systemDefaultZone())
        val days: Int
        return if (isWeddingDay(now, weddingDate)) {
            context.resources.getString(StringIds.hsc_today_big_day)
        } else if (weddingDate.isBefore(now)) {
            // DAYS.between counts whole days, so a wedding at 23:00 yesterday, seen at 01:00,
            // gives 0 and is shown as 1.
            days = if (ChronoUnit.DAYS.between(weddingDate, now) < 1L) 1 else {
                ChronoUnit.DAYS.between(weddingDate, now).toInt()
            }
            // The count chooses the plural form and fills its format argument; only past dates get
            // days_suffix appended.
            val p = context.resources.getQuantityString(PluralIds.days, days, days)
            "$days $p ${context.resources.getString(StringIds.days_suffix)}"
        } else {
            // The same floor and clamp applies ahead of the date: 30 hours gives 1 and 50 hours
            // gives 2.
            days = if (ChronoUnit.DAYS.between(now, weddingDate) < 1L) 1 else {
                ChronoUnit.DAYS.between(now, weddingDate).toInt()
            }
            val p = context.resources.getQuantityString(PluralIds.days, days, days)
            "$days $p"
        }
    }

    fun prettyDate(context: Context): String {
        if (weddingDate != null) {
            val pattern = "MMMM dd, yyyy"
            val langCode = context.resources.getString(StringIds.locale_language)
            val countryCode = context.resources.getString(StringIds.locale_country)
            // The locale comes from resources rather than the device default, so month names
            // follow the app's language.
            val formatter = DateTimeFormatter.ofPattern(pattern, Locale(langCode, countryCode))
            // Upper-cases the first letter, for locales whose month names are lower-case.
            return weddingDate.format(formatter)?.let { it.capitalize() } ?: ""
        }
        return ""
    }
}
