/*
 * Renders a full-screen incoming offer from OffersUiState and sends every button press to
 * OffersViewModel, which owns all state changes. The screen shows a shipment or trip card, a
 * countdown ring ticked once a second by rememberCountdown, an optional error line, and a bottom
 * ActionsBar whose buttons are all disabled while incomingBusy is true. The counter dialog is
 * layered on top only while counterSheetOpen is set. Its stepper reports changes as cent deltas,
 * not absolute amounts, so the view model keeps the running counter amount. Nothing here reacts
 * when the countdown reaches zero; the ring simply empties.
 */
package com.obvenia.feature.offers.presentation

import androidx.compose.foundation.Canvas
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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvenia.core.ui.components.ObveniaCounter
import com.obvenia.core.ui.theme.obveniaBg
import com.obvenia.core.ui.theme.obveniaBlue
import com.obvenia.core.ui.theme.obveniaBorderStrong
import com.obvenia.core.ui.theme.obveniaInk
import com.obvenia.core.ui.theme.obveniaInkLight
import com.obvenia.core.ui.theme.obveniaOrange
import com.obvenia.core.ui.theme.obveniaOrangeLight
import com.obvenia.core.ui.theme.obveniaSuccess
import com.obvenia.core.ui.theme.obveniaSurface
import com.obvenia.core.ui.theme.obveniaText
import com.obvenia.core.ui.theme.obveniaTextSecondary
import com.obvenia.core.ui.theme.obveniaTintGreen
import com.obvenia.core.ui.theme.obveniaTintRed
import com.obvenia.core.ui.theme.spaceGrotesk
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * D4 — Oferta entrante. Pantalla completa con el envío o viaje ofrecido
 * al transportista. Muestra un anillo de cuenta regresiva (Canvas) con el
 * tiempo restante hasta `incomingOffer.expiresAt`.
 *
 * Acciones (3 botones):
 *  - Rechazar
 *  - Aceptar a tal precio
 *  - Contraofertar (abre el diálogo de contraoferta)
 */
@Composable
fun D4IncomingOfferScreen(
    state: OffersUiState,
    model: OffersViewModel,
) {
    // With no incoming offer nothing is emitted at all, including the actions bar and the counter
    // dialog, so both depend on an offer being present.
    val offer = state.incomingOffer ?: return
    Column(modifier = Modifier.fillMaxSize().background(obveniaInk)) {
        // weight(1f) gives this column all height left after ActionsBar is measured, which keeps
        // the buttons pinned to the bottom of the screen.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 20.dp)) {
            Spacer(Modifier.height(16.dp))
            // The pill text depends only on whether trip is set, independently of which card is
            // chosen below.
            AlertPill(if (offer.trip != null) "NUEVO VIAJE EN TU VÍA" else "NUEVO PAQUETE EN TU VÍA")
            Spacer(Modifier.height(18.dp))
            // The raw expiresAt string is passed through; parsing and ticking happen in
            // rememberCountdown, which restarts whenever this value changes.
            CountdownRing(expiresAtIso = offer.expiresAt)
            // The shipment check below runs first, so an offer carrying both a shipment and a trip
            // shows only ShipmentCard, and an offer with neither shows no card.
            Spacer(Modifier.height(18.dp))
            // Envío: card del envío. Viaje (encargo): ruta + capacidad + pago.
            if (offer.shipment != null) {
                // Card de información del envío (origen → destino, peso, etc.)
                ShipmentCard(offer = offer)
            }
            else if (offer.trip != null) TripOfferCard(trip = offer.trip)
            // The error line and its spacer appear only while incomingError is non-null; it is
            // cleared by whatever updates the state, not here.
            state.incomingError?.let { err ->
                Spacer(Modifier.height(10.dp))
                Text(err, color = obveniaTintRed, style = MaterialTheme.typography.bodySmall)
            }
        }
        // ActionsBar holds no state of its own; it only forwards these view model method
        // references and gates clicks with busy.
        ActionsBar(
            busy = state.incomingBusy,
            priceCents = offer.priceCents,
            onAccept = model::acceptIncoming,
            onReject = model::declineIncoming,
            onCounter = model::openCounterSheet,
        )
    }
    // Composed after the column so it appears over the screen; it goes away only when
    // counterSheetOpen turns false in the state.
    if (state.counterSheetOpen) CounterDialog(state, model)
}

/**
 * Clipping before background makes the translucent orange fill follow the 20dp rounded shape, and
 * the border reuses the same shape so both outlines line up.
 */
@Composable
private fun AlertPill(text: String) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(obveniaOrange.copy(alpha = 0.16f))
            .border(1.dp, obveniaOrange.copy(alpha = 0.35f), RoundedCornerShape(20.dp))
            .padding(horizontal = 14.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(8.dp)
                .background(obveniaOrange, CircleShape)
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text,
            style = MaterialTheme.typography.labelSmall,
            color = obveniaOrangeLight,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Draws a 120dp ring whose orange arc shrinks from full to empty as the deadline approaches, with
 * the remaining whole seconds in the centre.
 */
@Composable
private fun CountdownRing(expiresAtIso: String) {
    // Estado de progreso calculado localmente. Cuando expira, se queda
    // en 0% sin disparar ninguna acción.
    val (remainingSec, progress) = rememberCountdown(expiresAtIso)
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Box(modifier = Modifier.size(120.dp), contentAlignment = Alignment.Center) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                val stroke = 5.dp.toPx()
                // A stroke is centred on its path, so subtracting one stroke width keeps it inside
                // the canvas: at 120dp with a 5dp stroke the radius is 57.5dp and the outer edge
                // reaches exactly 60dp.
                val radius = (size.minDimension - stroke) / 2f
                // Anillo base
                drawCircle(
                    color = Color.White.copy(alpha = 0.12f),
                    radius = radius,
                    style = Stroke(width = stroke),
                )
                // Progreso — sweepAngle mapeado a 0..360.
                val sweep = 360f * progress
                // Bounds are inset by half a stroke on every side so the arc traces the same
                // circle as the base ring; -90 starts it at twelve o'clock and a positive sweep
                // runs clockwise, so progress 0.6 sweeps 216 degrees.
                drawArc(
                    color = obveniaOrange,
                    startAngle = -90f,
                    sweepAngle = sweep,
                    useCenter = false,
                    topLeft = Offset(stroke / 2f, stroke / 2f),
                    size = Size(size.width - stroke, size.height - stroke),
                    style = Stroke(width = stroke, cap = StrokeCap.Round),
                )
            }
            // The 120dp Box centres this label stack over the canvas.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    "$remainingSec",
                    fontFamily = spaceGrotesk,
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                    fontSize = 40.sp,
                )
                Text(
                    "SEGUNDOS",
                    style = MaterialTheme.typography.labelSmall,
                    color = obveniaInkLight,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/**
 * Card for a trip offer: route header, wrapping chips for seating, luggage and stops, the client
 * name, an optional note, then the green payout row.
 */
@Composable
private fun TripOfferCard(trip: com.obvenia.feature.offers.domain.AvailableTrip) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(obveniaSurface)
            .padding(16.dp)
    ) {
        // A hollow blue dot marks the origin and a filled orange dot the destination, matching the
        // header in ShipmentCard.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .border(2.dp, obveniaBlue, CircleShape)
            )
            Spacer(Modifier.width(8.dp))
            Text(trip.originCity, style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold, color = obveniaText)
            Text(" → ", style = MaterialTheme.typography.titleSmall, color = obveniaBorderStrong)
            Text(trip.destinationCity, style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold, color = obveniaText)
            Spacer(Modifier.width(8.dp))
            Box(modifier = Modifier.size(10.dp).clip(CircleShape).background(obveniaOrange))
        }
        Spacer(Modifier.height(14.dp))
        // FlowRow moves chips to a new line when they do not fit the width, with 8dp between chips
        // and 6dp between lines.
        androidx.compose.foundation.layout.FlowRow(
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
        ) {
            // Exclusive trips label the seat count as passengers; otherwise the chip shows the
            // number of seats taken.
            if (trip.isExclusive) InfoChip("🚙 EXCLUSIVO · ${trip.seats} pax")
            else InfoChip("🚗 PUESTO ×${trip.seats}")
            // Only exactly 1 uses the singular; 0 and every other count take the plural.
            InfoChip("🧳 ${trip.luggage} ${if (trip.luggage == 1) "maleta" else "maletas"}")
            // The stops chip is left out entirely when stops is zero or less.
            if (trip.stops > 0) InfoChip("+${trip.stops} ${if (trip.stops == 1) "parada" else "paradas"}")
        }
        Spacer(Modifier.height(12.dp))
        Text("Lleva a: ${trip.clientName}", style = MaterialTheme.typography.bodySmall,
            color = obveniaTextSecondary)
        // The note line and its spacer are composed only when note is non-null.
        trip.note?.let {
            Spacer(Modifier.height(4.dp))
            Text("Nota: $it", style = MaterialTheme.typography.bodySmall,
                color = obveniaTextSecondary)
        }
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                .background(obveniaTintGreen).padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text("Te pagan", style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.SemiBold, color = obveniaSuccess)
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Bottom) {
                // A null priceCents is shown as 0, and a null bcvRate is passed to formatBs as
                // 0.0, so missing data still renders a payout row.
                Text(dollars(trip.priceCents ?: 0),
                    fontFamily = spaceGrotesk, fontWeight = FontWeight.Bold,
                    color = obveniaSuccess, fontSize = 22.sp)
                Spacer(Modifier.width(6.dp))
                Text("· ${formatBs(trip.priceCents ?: 0, trip.bcvRate ?: 0.0)}",
                    style = MaterialTheme.typography.labelSmall,
                    color = obveniaSuccess)
            }
        }
    }
}

/**
 * Receives the whole offer and returns with no output if shipment is null; the screen already
 * checks this, so the guard only matters for other callers.
 */
@Composable
private fun ShipmentCard(offer: com.obvenia.feature.offers.domain.IncomingOffer) {
    val shipment = offer.shipment ?: return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(obveniaSurface)
            .padding(16.dp)
    ) {
        // Origen + destino compactos.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .border(2.dp, obveniaBlue, CircleShape)
            )
            Spacer(Modifier.width(8.dp))
            Text(
                shipment.originCity,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                color = obveniaText,
            )
            Text(" → ", style = MaterialTheme.typography.titleSmall, color = obveniaBorderStrong)
            Text(
                shipment.destinationCity,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                color = obveniaText,
            )
            Spacer(Modifier.width(8.dp))
            Box(modifier = Modifier.size(10.dp).clip(CircleShape).background(obveniaOrange))
        }

        Spacer(Modifier.height(14.dp))

        // Chips: peso y tamaño + ciudad de retiro.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Weight goes through fmtWeight for a comma-decimal format; size is shown as given.
            InfoChip("📦 ${fmtWeight(shipment.weightKg)} kg · ${shipment.size}")
            // The pickup chip repeats the origin city already shown in the route header.
            InfoChip("Retiro ${shipment.originCity}")
        }

        Spacer(Modifier.height(12.dp))
        Text(
            "Contenido: ${shipment.declaredContent}",
            style = MaterialTheme.typography.bodySmall,
            color = obveniaTextSecondary,
        )

        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(obveniaTintGreen)
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                "Te pagan",
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.SemiBold,
                color = obveniaSuccess,
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                // As in the trip card, missing priceCents or bcvRate fall back to zero.
                Text(
                    dollars(shipment.priceCents ?: 0),
                    fontFamily = spaceGrotesk,
                    fontWeight = FontWeight.Bold,
                    color = obveniaSuccess,
                    fontSize = 22.sp,
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    "· ${formatBs(shipment.priceCents ?: 0, shipment.bcvRate ?: 0.0)}",
                    style = MaterialTheme.typography.labelSmall,
                    color = obveniaSuccess,
                )
            }
        }
    }
}

/**
 * Modifier order matters: clip, then background, then padding, so the padding lies inside the
 * rounded fill instead of around it.
 */
@Composable
private fun InfoChip(text: String) {
    Text(
        text,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(obveniaBg)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.SemiBold,
        color = obveniaTextSecondary,
    )
}

/**
 * Reject, accept and counter buttons; while busy every clickable is disabled and the accept label
 * becomes a small spinner, so no further taps reach the view model until busy clears.
 */
@Composable
private fun ActionsBar(
    busy: Boolean,
    priceCents: Int?,
    onAccept: () -> Unit,
    onReject: () -> Unit,
    onCounter: () -> Unit,
) {
    // The two padding calls add up: 16dp on both sides, plus 12dp above and 22dp below.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 12.dp, bottom = 22.dp),
    ) {
        // Fila principal: Rechazar + Aceptar al precio ofertado.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Weights 1 and 1.6 split the row after the 10dp gap, giving Reject about 38% and
            // Accept about 62% of the width.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(54.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .border(1.5.dp, Color.White.copy(alpha = 0.28f), RoundedCornerShape(14.dp))
                    .clickable(enabled = !busy, onClick = onReject),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "Rechazar",
                    style = MaterialTheme.typography.labelLarge,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                )
            }
            Box(
                modifier = Modifier
                    .weight(1.6f)
                    .height(54.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(obveniaSuccess)
                    .clickable(enabled = !busy, onClick = onAccept),
                contentAlignment = Alignment.Center,
            ) {
                // The fixed 54dp height keeps the button from changing size when the spinner
                // replaces the label.
                if (busy) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = Color.White,
                        strokeWidth = 2.dp,
                    )
                } else {
                    // A null price is shown as the dollar value of 0 cents.
                    Text(
                        "Aceptar ${dollars(priceCents ?: 0)}",
                        style = MaterialTheme.typography.titleSmall,
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        // Contraoferta: el transportista puede rebotar con un precio
        // distinto al sugerido antes de aceptar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White.copy(alpha = 0.08f))
                .clickable(enabled = !busy, onClick = onCounter),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                "Contraofertar otro precio",
                style = MaterialTheme.typography.labelMedium,
                color = obveniaOrangeLight,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Dialog with a dollar stepper. Confirm calls only submitCounter, so closing after a submit
 * depends on the view model; Cancel and dismissing outside both call closeCounterSheet.
 */
@Composable
private fun CounterDialog(state: OffersUiState, model: OffersViewModel) {
    AlertDialog(
        onDismissRequest = { model.closeCounterSheet() },
        confirmButton = {
            TextButton(onClick = { model.submitCounter() }) { Text("Enviar contraoferta") }
        },
        dismissButton = {
            TextButton(onClick = { model.closeCounterSheet() }) { Text("Cancelar") }
        },
        title = { Text("Tu contraoferta") },
        text = {
            Column {
                Text(
                    "Proponle otro precio al cliente por este envío.",
                    style = MaterialTheme.typography.bodySmall,
                    color = obveniaTextSecondary,
                )
                Spacer(Modifier.height(14.dp))
                // The stepper works in whole dollars via integer division, and each change is sent
                // as a cent delta: with 2550 cents the value is 25, and stepping to 26 sends 2600
                // − 2550 = 50, so the total lands on 2600 and the cents are dropped. The range is
                // 1 to 1000 dollars.
                ObveniaCounter(
                    title = dollars(state.counterAmountCents),
                    value = state.counterAmountCents / 100,
                    onValueChange = { newDollars ->
                        val delta = (newDollars * 100) - state.counterAmountCents
                        model.onCounterDelta(delta)
                    },
                    min = 1,
                    max = 1000,
                    accent = obveniaOrange,
                )
            }
        },
    )
}

// ─── Helpers UI ──────────────────────────────────────────────

/**
 * Hook que devuelve `(segundosRestantes, progreso0to1)` y se vuelve a
 * recomponer cada segundo. Al llegar la hora de expiración, deja la
 * cuenta en `0 / 0f` para que el ring se quede vacío en vez de
 * disparar lógica de negocio desde el lado de la UI.
 */
@Composable
private fun rememberCountdown(expiresAtIso: String): Pair<Int, Float> {
    // Keyed on expiresAtIso, so a new deadline resets the state. Until the first tick it reads 0
    // seconds with a full ring, and it stays that way if parsing fails.
    val state = remember(expiresAtIso) { mutableStateOf(0 to 1f) }
    LaunchedEffect(expiresAtIso) {
        // If the string cannot be parsed, the effect ends at once and no ticking happens.
        val target = parseIsoInstantMillis(expiresAtIso) ?: return@LaunchedEffect
        // La duración total es la distancia hasta expiresAt al arrancar.
        val totalMs = (target - System.currentTimeMillis()).coerceAtLeast(1L)
        while (isActive) {
            val remainingMs = (target - System.currentTimeMillis()).coerceAtLeast(0L)
            // Integer division rounds down: 1999ms remaining shows as 1 second, and the last
            // second shows as 0.
            val seconds = (remainingMs / 1000).toInt()
            // With 30 000ms total and 18 000ms left, seconds is 18 and progress is 0.6; the clamp
            // keeps the result in 0..1 even if the clock jumps backwards.
            val progress = (remainingMs.toFloat() / totalMs.toFloat()).coerceIn(0f, 1f)
            state.value = seconds to progress
            // The break comes after 0 is written, so the final frame shows an empty ring before
            // the loop stops.
            if (remainingMs <= 0L) break
            // Each pass reads the clock again, so any drift in the delay does not add up in the
            // displayed seconds.
            delay(1_000)
        }
    }
    return state.value
}

/**
 * Cuts the weight to one decimal without rounding and uses a comma: 2.37 becomes 23.7, then 23,
 * then 2.3, shown as "2,3".
 */
private fun fmtWeight(kg: Double): String {
    val v = (kg * 10).toInt() / 10.0
    // Whole results drop the decimal part, so 5.04 truncates to 5.0 and shows as "5".
    return if (v == kotlin.math.floor(v)) "${v.toInt()}" else "$v".replace('.', ',')
}
