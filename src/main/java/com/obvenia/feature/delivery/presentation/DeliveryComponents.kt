/*
 * Small shared pieces for the delivery screens: an offline banner, a top bar with a back arrow,
 * the tracking code and a trailing slot filled by the caller, a section caption style, and a
 * formatter from ISO instants to local clock time.
 */
package com.obvenia.feature.delivery.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obvenia.core.ui.theme.obveniaInk
import com.obvenia.core.ui.theme.obveniaSurface
import com.obvenia.core.ui.theme.obveniaTextTertiary
import com.obvenia.core.ui.theme.obveniaTintAmber
import com.obvenia.core.ui.theme.obveniaWarning
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Aviso de modo sin conexión con las operaciones que esperan en la bandeja. */
@Composable
fun OfflineBanner(pendingCount: Int) {
    // Singular only for exactly one: 1 gives "operación pendiente", while 0 and 3 give
    // "operaciones pendientes".
    Text(
        "Sin conexión · $pendingCount ${if (pendingCount == 1) "operación pendiente" else "operaciones pendientes"}",
        Modifier.fillMaxWidth().background(obveniaTintAmber).padding(horizontal = 16.dp, vertical = 8.dp),
        color = obveniaWarning, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium,
    )
}

/** Barra superior de las pantallas de un envío: volver, código de seguimiento y un extremo libre. */
@Composable
fun DeliveryTopBar(code: String, trailing: @Composable () -> Unit, onBack: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(obveniaSurface).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Clip comes before clickable so the back arrow's ripple is circular, and the padding
        // after clickable lies inside the tappable area.
        Text("‹", Modifier.clip(CircleShape).clickable(onClick = onBack).padding(horizontal = 6.dp),
            color = obveniaInk, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the code all leftover width, pushing trailing to the right edge; the
        // code is shown with a leading "#".
        Text("#$code", Modifier.weight(1f), color = obveniaInk, fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium)
        trailing()
    }
}

/**
 * Caption above a form section; the text is not transformed, and the callers here pass it already
 * in capitals.
 */
@Composable
fun SectionLabel(text: String) {
    Text(text, color = obveniaTextTertiary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
}

/** Instante ISO-8601 → hora local "HH:mm"; null si falta o no se puede leer. */
fun localTime(iso: String?): String? = iso?.let {
    // The instant is rendered in the device's current zone; a null input returns null before
    // parsing, and a string Instant.parse rejects, such as one with no zone, also gives null.
    runCatching { DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault()).format(Instant.parse(it)) }.getOrNull()
}
