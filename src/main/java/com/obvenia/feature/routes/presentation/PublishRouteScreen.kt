/*
 * Renders the driver's route-publishing form from a DriverUiState snapshot and sends every user
 * action back through DriverViewModel callbacks rather than changing any state itself. Data flows
 * one way: origin, destination, package and seat counts, the error text and the publishing flag
 * are read from state, while city picks, counter steps and the publish tap call vm methods. The
 * private CityRow dropdown is used for both ends of the route; it keeps only its own open/closed
 * flag and offers the PILOT_CITIES list. The back arrow calls onBack.
 */
package com.obvenia.feature.routes.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.obvenia.core.ui.components.ObveniaAccent
import com.obvenia.core.ui.components.ObveniaCounter
import com.obvenia.core.ui.components.ObveniaPrimaryButton
import com.obvenia.core.ui.theme.obveniaBg
import com.obvenia.core.ui.theme.obveniaBlue
import com.obvenia.core.ui.theme.obveniaBorder
import com.obvenia.core.ui.theme.obveniaError
import com.obvenia.core.ui.theme.obveniaInk
import com.obvenia.core.ui.theme.obveniaOrange
import com.obvenia.core.ui.theme.obveniaSurface
import com.obvenia.core.ui.theme.obveniaText
import com.obvenia.core.ui.theme.obveniaTextSecondary
import com.obvenia.core.ui.theme.obveniaTextTertiary
import com.obvenia.feature.routes.domain.PILOT_CITIES

// ============================================================
// PublishRouteScreen — sub-view ruta + paquetes + puestos
// ============================================================

@Composable
fun PublishRouteScreen(state: DriverUiState, vm: DriverViewModel, onBack: () -> Unit) {
    // The outer column stacks a fixed-height top bar over a weighted body, so the body always gets
    // whatever height the top bar leaves.
    Column(Modifier.fillMaxSize().background(obveniaBg)) {
        // Topbar
        Row(
            Modifier.fillMaxWidth().background(obveniaSurface).padding(horizontal = 18.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The clip comes before clickable, so the press ripple is drawn as a circle; the
            // padding after clickable widens the tappable area.
            Text(
                "‹", color = obveniaInk, style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.clip(CircleShape).clickable(onClick = onBack).padding(horizontal = 6.dp),
            )
            Spacer(Modifier.width(12.dp))
            Text("Publicar ruta", color = obveniaInk, style = MaterialTheme.typography.titleLarge)
        }

        // weight(1f) gives this column the remaining screen height, which the weighted Spacer
        // further down needs in order to push the publish button to the bottom.
        Column(
            Modifier.weight(1f).padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Ruta origen → destino (selectores tipo dropdown)
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                    .background(obveniaSurface)
                    .border(1.dp, obveniaBorder, RoundedCornerShape(14.dp))
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The origin dot is an outlined blue ring; a picked city name is handed to
                // vm::onOrigin and only appears here once it comes back as state.origin.
                CityRow(label = "SALGO DE", city = state.origin, dot = obveniaBlue, filled = false, onPick = vm::onOrigin)
                // A 1dp-high box acts as the divider between the origin and destination rows.
                Box(Modifier.fillMaxWidth().height(1.dp).background(obveniaBorder))
                CityRow(label = "VOY A", city = state.destination, dot = obveniaOrange, filled = true, onPick = vm::onDestination)
            }

            // Fecha
            Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
                Text("Fecha de salida", color = obveniaTextSecondary, style = MaterialTheme.typography.labelSmall)
                Row(
                    Modifier.fillMaxWidth().height(46.dp).clip(RoundedCornerShape(12.dp))
                        .background(obveniaSurface)
                        .border(1.5.dp, obveniaBorder, RoundedCornerShape(12.dp))
                        .padding(horizontal = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text("Hoy", color = obveniaText, style = MaterialTheme.typography.titleSmall)
                    Text("📅", style = MaterialTheme.typography.titleSmall)
                }
            }

            Text(
                "¿QUÉ LLEVAS?",
                color = obveniaTextTertiary,
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Bold,
            )

            // The counter reports the new value; compare with the current one to step up or down.
            ObveniaCounter("Paquetes", state.packages, { if (it > state.packages) vm.incPackages() else vm.decPackages() }, max = 20, accent = obveniaOrange)
            // The seat counter uses the same compare-and-step lambda, capped at 6; for example,
            // with seats at 2, a reported 3 calls incSeats and a reported 1 calls decSeats.
            ObveniaCounter("Puestos (compartido)", state.seats, { if (it > state.seats) vm.incSeats() else vm.decSeats() }, max = 6, accent = obveniaOrange)

            // The error line takes up space only while publishError is non-null.
            state.publishError?.let {
                Text(it, color = obveniaError, style = MaterialTheme.typography.bodySmall)
            }

            // This weighted spacer absorbs all leftover height, so the button stays at the bottom
            // however short the form above it is.
            Spacer(Modifier.weight(1f))
            // The spinner state follows state.publishing, and the tap goes straight to vm::publish
            // with no arguments, so the view model must already hold the route and counts.
            ObveniaPrimaryButton(
                text = "Publicar ruta",
                onClick = vm::publish,
                accent = ObveniaAccent.ACTION,
                loading = state.publishing,
            )
        }
    }
}

/**
 * Shows a label, a coloured dot and the chosen city, and opens a menu of pilot cities when tapped;
 * the parent owns the selected value and receives picks through onPick.
 */
@Composable
private fun CityRow(
    label: String,
    city: String?,
    dot: Color,
    filled: Boolean,
    onPick: (String) -> Unit,
) {
    // Dropdown de selección de ciudad del pilot scope.
    var expanded by remember { mutableStateOf(false) }
    // Placing the row and the DropdownMenu in the same Box anchors the menu to this row.
    Box(Modifier) {
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                .clickable { expanded = true }
                .padding(vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When filled is true the dot is a solid disc; otherwise it is a 2.5dp ring in the
            // same colour, which is how origin and destination are told apart.
            Box(
                Modifier.size(10.dp).clip(CircleShape).then(
                    if (filled) Modifier.background(dot)
                    else Modifier.border(2.5.dp, dot, CircleShape),
                ),
            )
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(label, color = obveniaTextTertiary, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.SemiBold)
                // A null city shows the placeholder "Elige ciudad" in the tertiary colour instead
                // of the normal text colour.
                Text(city ?: "Elige ciudad", color = if (city != null) obveniaText else obveniaTextTertiary, style = MaterialTheme.typography.titleSmall)
            }
            Text("▾", color = obveniaTextTertiary, style = MaterialTheme.typography.titleSmall)
        }
        // expanded is remembered for each CityRow, so the origin and destination menus open and
        // close independently; dismissing the menu only resets this flag.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // The pick is reported before the menu closes, and nothing is stored locally, so the
            // row updates only when the parent passes back the new city.
            PILOT_CITIES.forEach { c ->
                DropdownMenuItem(
                    text = { Text(c) },
                    onClick = {
                        onPick(c)
                        expanded = false
                    },
                )
            }
        }
    }
}
