package com.obvenia.feature.offers.presentation

import java.util.Calendar
import java.util.TimeZone

/*
 * Formato de montos (centavos -> "USD" / "VES").
 */

/** Centavos → "35" / "35,50" (sin símbolo). */
fun amountText(cents: Int): String {
    val whole = cents / 100
    val frac = cents % 100
    // %02d keeps the leading zero, so 3505 gives "35,05".
    return if (frac == 0) "$whole" else "$whole,${"%02d".format(frac)}"
}

/** Centavos → "$35" / "$35,50". */
fun dollars(cents: Int): String = "$" + amountText(cents)

/** Centavos + tasa Bs./USD → "Bs 5.250,00" (2 decimales, miles con punto, coma decimal). */
fun formatBs(offerCents: Int, rate: Double): String {
    // A zero or negative rate yields an empty string.
    if (rate <= 0) return ""
    val totalBolivars = offerCents / 100.0
    // Rounded to whole cents first, so 3500 at rate 150 gives 525000, shown as "Bs 5.250,00".
    val bs = Math.round(totalBolivars * rate * 100)
    val whole = bs / 100
    val fraction = (bs % 100).toInt()
    // Reversing makes the groups of three count from the units digit.
    val grouped = whole.toString().reversed().chunked(3).joinToString(".").reversed()
    return "Bs %s,%02d".format(grouped, fraction)
}

/**
 * Instante ISO-8601 (`yyyy-MM-ddTHH:mm:ss[.fff][Z]`, en UTC) -> epoch-millis.
 *
 * La fracción de segundo se recorta o se rellena a 3 dígitos. Devuelve null si no se puede leer.
 */
@Suppress("MagicNumber")
fun parseIsoInstantMillis(iso: String): Long? = runCatching {
    // Without a "T" the destructuring throws, and runCatching turns that into null.
    val (datePart, timePart) = iso.trim().removeSuffix("Z").split("T")
    val (y, mo, d) = datePart.split("-").map { it.toInt() }
    val (time, fraction) = timePart.let { t ->
        val base = t.substringBefore(".")
        val frac = if (t.contains(".")) t.substringAfter(".").take(3).padEnd(3, '0').toInt() else 0
        base to frac
    }
    val (h, mi, s) = time.split(":").map { it.toInt() }
    Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        // clear() drops the current-time fields, and Calendar months are 0-based, hence mo - 1.
        clear()
        set(y, mo - 1, d, h, mi, s)
        set(Calendar.MILLISECOND, fraction)
    }.timeInMillis
}.getOrNull()
