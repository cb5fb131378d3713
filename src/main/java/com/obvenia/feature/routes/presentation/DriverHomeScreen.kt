/*
 * Draws the driver's home as one scrolling column from a DriverUiState snapshot and a set of
 * callbacks. It keeps no state of its own besides the scroll position. The caller owns the state
 * and handles every tap: the availability switch reports the new checked value, and each route
 * card passes its DriverRoute to onOpenPackages. The balance card and the Billetera button both
 * call onOpenWallet, and the other buttons open publishing, assignments and the profile. Balance,
 * error, totals and routes are read straight from the state, so the screen changes only when the
 * caller passes a new one.
 */
package com.obvenia.feature.routes.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvenia.core.ui.components.ObveniaAccent
import com.obvenia.core.ui.components.ObveniaPrimaryButton
import com.obvenia.core.ui.theme.obveniaBg
import com.obvenia.core.ui.theme.obveniaBorder
import com.obvenia.core.ui.theme.obveniaError
import com.obvenia.core.ui.theme.obveniaInk
import com.obvenia.core.ui.theme.obveniaSuccess
import com.obvenia.core.ui.theme.obveniaSurface
import com.obvenia.core.ui.theme.obveniaText
import com.obvenia.core.ui.theme.obveniaTextSecondary
import com.obvenia.core.ui.theme.obveniaTextTertiary
import com.obvenia.core.ui.theme.spaceGrotesk
import com.obvenia.feature.offers.presentation.dollars
import com.obvenia.feature.routes.domain.DriverRoute

/** Inicio del chofer: disponibilidad, saldo, rutas publicadas y accesos. */
@Composable
fun DriverHomeScreen(
    state: DriverUiState,
    phone: String,
    onToggleAvailability: (Boolean) -> Unit,
    onPublishRoute: () -> Unit,
    onOpenPackages: (DriverRoute) -> Unit,
    onOpenWallet: () -> Unit,
    onOpenAssignments: () -> Unit,
    onOpenProfile: () -> Unit,
) {
    // verticalScroll comes before padding, so the 16 dp inset belongs to the scrolled content and
    // moves with it; rememberScrollState keeps the offset across recompositions.
    Column(Modifier.fillMaxSize().background(obveniaBg).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the greeting column the width left over by the status label and
            // switch, which pushes those two to the right edge.
            Column(Modifier.weight(1f)) {
                Text("Hola, chofer", color = obveniaInk, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Text(phone, color = obveniaTextTertiary, style = MaterialTheme.typography.labelMedium)
            }
            Text(if (state.available) "Disponible" else "No disponible", color = obveniaTextSecondary,
                style = MaterialTheme.typography.labelMedium)
            // The switch is controlled: it shows state.available and only reports a flip, so it
            // moves only after the caller updates the state.
            Switch(checked = state.available, onCheckedChange = onToggleAvailability, modifier = Modifier.padding(start = 8.dp))
        }
        // clip comes before background and clickable, so both the fill and the touch feedback
        // follow the 14 dp rounded corners.
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(obveniaSurface).clickable(onClick = onOpenWallet).padding(14.dp)) {
            Text("SALDO", color = obveniaTextTertiary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
            // A null balance shows as a dash; otherwise the Long cents value is narrowed to Int
            // before dollars formats it.
            Text(state.walletBalanceCents?.let { dollars(it.toInt()) } ?: "—", color = obveniaSuccess,
                fontFamily = spaceGrotesk, fontWeight = FontWeight.Bold, fontSize = 24.sp)
        }
        // An error, when set, appears between the balance and the route list while the rest of the
        // screen still renders.
        state.error?.let { Text(it, color = obveniaError, style = MaterialTheme.typography.bodySmall) }
        // The totals come from the state rather than being summed here over the routes; for
        // example, totalMatches 3 and totalTripMatches 1 read "MIS RUTAS · 3 paquetes · 1 viajes".
        Text("MIS RUTAS · ${state.totalMatches} paquetes · ${state.totalTripMatches} viajes", color = obveniaTextTertiary,
            fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
        // The empty message is held back while loading, so the empty list during the first fetch
        // does not claim that there are no routes.
        if (state.routes.isEmpty() && !state.loading) {
            Text("Aún no publicas rutas para hoy.", color = obveniaTextSecondary, style = MaterialTheme.typography.bodySmall)
        }
        // Routes are composed all at once inside the scrolling column, not lazily, with one card
        // per route.
        state.routes.forEach { route ->
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(obveniaSurface)
                    .border(1.dp, obveniaBorder, RoundedCornerShape(14.dp)).clickable { onOpenPackages(route) }.padding(14.dp),
            ) {
                Text("${route.originCity} → ${route.destinationCity}", color = obveniaText, fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall)
                // departureDate is printed through string interpolation, so its toString form
                // appears as is.
                Text("${route.matchCount} paquetes · ${route.tripMatchCount} viajes · ${route.departureDate}",
                    color = obveniaTextSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }
        ObveniaPrimaryButton(text = "Publicar ruta", onClick = onPublishRoute, accent = ObveniaAccent.ACTION)
        // The wallet is reachable from this row and from the balance card; both call onOpenWallet.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            TextButton(onClick = onOpenAssignments) { Text("Asignaciones") }
            TextButton(onClick = onOpenWallet) { Text("Billetera") }
            TextButton(onClick = onOpenProfile) { Text("Perfil") }
        }
    }
}
