/*
 * Holds the partner value from KaluesProvider, read once on first access.
 */
package net.wellavik.framework.network

import net.wellavik.planner.cpp.KaluesProvider

object PartnerHolder {
    val partner = KaluesProvider.apiPartner()
}
