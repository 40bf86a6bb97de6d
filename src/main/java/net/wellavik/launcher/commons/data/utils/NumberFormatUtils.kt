package net.wellavik.launcher.commons.data.utils

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Devuelve el número formateado con separador de miles según el locale indicado.
 */
fun formatGrouped(d: Double, locale: Locale): String {
	val formatter = NumberFormat.getInstance(locale) as DecimalFormat
	// This pattern drops decimals, rounding half-even: 1234567.5 gives "1,234,568" in Locale.US
	// and "1.234.568" in Locale.GERMANY.
	formatter.applyPattern("#,###")
	return formatter.format(d)
}
