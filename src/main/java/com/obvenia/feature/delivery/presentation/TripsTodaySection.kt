/*
 * Renders today's driver trips as a header followed by one card per trip. TripsTodaySection reads
 * the trips, the optional error and the busy trip id from DriverTripsUiState, and gives each card
 * lambdas that call vm.board or vm.complete with that trip. Nothing is held here: each
 * recomposition rebuilds every card from the current state. Each card picks its chips, border and
 * action button from the raw status string, and TripChip, TripActionButton and tripDollars are the
 * shared pieces it draws with.
 */
package com.obvenia.feature.delivery.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvenia.core.ui.theme.obveniaBlue
import com.obvenia.core.ui.theme.obveniaBorder
import com.obvenia.core.ui.theme.obveniaError
import com.obvenia.core.ui.theme.obveniaOrange
import com.obvenia.core.ui.theme.obveniaSuccess
import com.obvenia.core.ui.theme.obveniaSurface
import com.obvenia.core.ui.theme.obveniaText
import com.obvenia.core.ui.theme.obveniaTextSecondary
import com.obvenia.core.ui.theme.obveniaTextTertiary
import com.obvenia.core.ui.theme.obveniaTintBlue
import com.obvenia.core.ui.theme.obveniaTintGray
import com.obvenia.core.ui.theme.obveniaTintGreen
import com.obvenia.core.ui.theme.obveniaTintOrange
import com.obvenia.core.ui.theme.obveniaTintRed
import com.obvenia.core.ui.theme.prettyStatus
import com.obvenia.core.ui.theme.spaceGrotesk
import com.obvenia.feature.delivery.domain.DriverTrip

// =============================================================================
// Viajes de hoy — card con acciones de abordar / completar.
// =============================================================================

@Composable
fun TripsTodaySection(state: DriverTripsUiState, vm: DriverTripsViewModel) {
    // An empty trip list returns before anything is drawn, so state.error is shown only while at
    // least one trip exists.
    if (state.trips.isEmpty()) return
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            "VIAJES DE HOY · ${state.trips.size}",
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold,
            color = obveniaTextTertiary,
        )
        // The error text sits between the header and the first card, and it disappears once
        // state.error becomes null.
        state.error?.let {
            Text(it, style = MaterialTheme.typography.bodySmall, color = obveniaError)
        }
        // Only the card whose id equals state.busy gets isBusy, so the others keep working
        // buttons. Each lambda captures its own trip, so a tap reports the trip that was rendered.
        state.trips.forEach { trip ->
            TripTodayCard(
                trip = trip,
                isBusy = state.busy == trip.id,
                onBoard = { vm.board(trip) },
                onComplete = { vm.complete(trip) },
            )
        }
    }
}

@Composable
private fun TripTodayCard(
    trip: DriverTrip,
    isBusy: Boolean,
    onBoard: () -> Unit,
    onComplete: () -> Unit,
) {
    // A BOARDED trip is marked with a thicker orange border, 1.5dp instead of the plain 1dp
    // border.
    val isBoarded = trip.status == "BOARDED"
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(obveniaSurface)
            .border(
                if (isBoarded) 1.5.dp else 1.dp,
                if (isBoarded) obveniaOrange else obveniaBorder,
                RoundedCornerShape(14.dp),
            )
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Top: código · tipo + estado
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The code is drawn with a leading '#', so a code of 48 shows as "#48".
            Text(
                "#${trip.code}",
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.SemiBold,
                color = obveniaTextTertiary,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Exclusive trips show an orange "Exclusivo" chip. Other trips show the seat count
                // in blue, so seats = 2 reads "Puesto ×2".
                TripChip(
                    text = if (trip.isExclusive) "Exclusivo" else "Puesto ×${trip.seats}",
                    fg = if (trip.isExclusive) obveniaOrange else obveniaBlue,
                    bg = if (trip.isExclusive) obveniaTintOrange else obveniaTintBlue,
                )
                // Five known statuses get fixed Spanish labels. Any other value goes through
                // prettyStatus in gray, so a new status still gets a chip. ASSIGNED and BOARDED
                // share the orange colors and differ only in their text.
                when (trip.status) {
                    "ASSIGNED" -> TripChip("Por abordar", obveniaOrange, obveniaTintOrange)
                    "BOARDED" -> TripChip("A bordo", obveniaOrange, obveniaTintOrange)
                    "COMPLETED" -> TripChip("Completado", obveniaSuccess, obveniaTintGreen)
                    "EXPIRED" -> TripChip("Vencido", obveniaError, obveniaTintRed)
                    "CANCELLED" -> TripChip("Cancelado", obveniaTextSecondary, obveniaTintGray)
                    else -> TripChip(prettyStatus(trip.status), obveniaTextSecondary, obveniaTintGray)
                }
            }
        }

        // Ruta origen ── tramo ── destino
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A hollow blue ring marks the origin, and the filled orange dot at the other end
            // marks the destination.
            Box(
                modifier = Modifier
                    .size(9.dp)
                    .clip(CircleShape)
                    .border(2.dp, obveniaBlue, CircleShape),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                trip.originCity,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.SemiBold,
                color = obveniaText,
            )
            // This 1dp line is the only weighted child in the row, so it stretches over whatever
            // width the two city names leave free. Long city names make it shorter.
            Box(Modifier.weight(1f).height(1.dp).background(obveniaBorder).padding(horizontal = 8.dp))
            Text(
                trip.destinationCity,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.SemiBold,
                color = obveniaText,
            )
            Spacer(Modifier.width(8.dp))
            Box(
                modifier = Modifier
                    .size(9.dp)
                    .clip(CircleShape)
                    .background(obveniaOrange),
            )
        }

        // Detalles: cliente + recogida + nota
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // The name and phone are always printed. The pickup detail and the note below are
            // printed only when they are not null.
            Text(
                "Pasajero: ${trip.clientName} · ${trip.clientPhone}",
                style = MaterialTheme.typography.bodySmall,
                color = obveniaTextSecondary,
            )
            // The pickup line is omitted entirely when originDetail is null, rather than shown
            // empty.
            trip.originDetail?.let {
                Text(
                    "Recogida: $it",
                    style = MaterialTheme.typography.bodySmall,
                    color = obveniaTextSecondary,
                )
            }
            // The note line is likewise omitted when note is null.
            trip.note?.let {
                Text(
                    "Nota: $it",
                    style = MaterialTheme.typography.bodySmall,
                    color = obveniaTextSecondary,
                )
            }
        }

        // Ganancia + acción
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Giving the pay column weight 1f leaves the action button at its own width, and the
            // pay column takes the rest of the row.
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(
                        "Te pagan ",
                        maxLines = 1,
                        softWrap = false,
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.SemiBold,
                        color = obveniaSuccess,
                    )
                    // A null priceCents is shown as "$0", not hidden.
                    Text(
                        tripDollars(trip.priceCents ?: 0),
                        maxLines = 1,
                        softWrap = false,
                        fontSize = 17.sp,
                        fontFamily = spaceGrotesk,
                        fontWeight = FontWeight.Bold,
                        color = obveniaSuccess,
                    )
                }
                // The commission line appears only when commissionCents is not null. It is cut
                // short with an ellipsis if the column is too narrow.
                trip.commissionCents?.let {
                    Text(
                        "comisión −${tripDollars(it)}",
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.labelSmall,
                        color = obveniaError,
                    )
                }
            }
            // This 10dp gap stays even when no button follows.
            Spacer(Modifier.width(10.dp))
            // Only ASSIGNED (board) and BOARDED (complete) offer an action, which matches the flow
            // from assigned to boarded to completed. Every other status shows no button.
            when (trip.status) {
                "ASSIGNED" -> TripActionButton("Abordó", obveniaOrange, isBusy, onBoard)
                "BOARDED" -> TripActionButton("Completar viaje", obveniaSuccess, isBusy, onComplete)
                else -> {}
            }
        }
    }
}

/**
 * Draws a small rounded label, with fg for the text color and bg for the fill behind it.
 */
@Composable
private fun TripChip(text: String, fg: Color, bg: Color) {
    Text(
        text,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.SemiBold,
        color = fg,
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(bg)
            .padding(horizontal = 8.dp, vertical = 3.dp),
    )
}

/**
 * Fixed-height colored button. While isBusy is true, clicks are turned off, an alpha of 0.6 is
 * applied, and a white spinner replaces the label. Repeat taps are therefore ignored until
 * state.busy moves off this trip.
 */
@Composable
private fun TripActionButton(label: String, color: Color, isBusy: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .height(38.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(color)
            .clickable(enabled = !isBusy, onClick = onClick)
            .alpha(if (isBusy) 0.6f else 1f)
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The spinner is narrower than the label, so the button shrinks while busy.
        if (isBusy) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                label,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold,
                color = Color.White,
                maxLines = 1,
                softWrap = false,
            )
        }
    }
}

/**
 * Turns an amount in cents into a dollar string, using a comma before the cents and no thousands
 * separator.
 */
private fun tripDollars(cents: Int): String {
    // Integer division and remainder split the amount into whole dollars and cents.
    val d = cents / 100
    val c = cents % 100
    // The cents are printed only when nonzero and are padded to two digits. For example, 5000
    // gives "$50", 1205 gives "$12,05" and 123456 gives "$1234,56".
    return "$" + if (c == 0) "$d" else "$d,%02d".format(c)
}
