/*
 * Builds the offers screen for the current route from an OffersUiState, and sends every user
 * action back to OffersViewModel as a call. A header counts the trips and packages, and the body
 * then shows one of three things: a spinner, an empty state, or a scrolling list with trip cards
 * first and package cards after. Each card shows a pending-bid banner, a no-auction notice, or a
 * Postular/Aceptar pair, checked in that order. A counter dialog appears when
 * state.counterPackageId or state.counterTripId matches a listed item, and it edits
 * state.counterAmountCents until it is sent or closed.
 */
package com.obvenia.feature.offers.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvenia.core.ui.components.ObveniaCounter
import com.obvenia.core.ui.theme.*
import com.obvenia.feature.offers.domain.AvailablePackage

/**
 * D5 · Ofertas (paquetes y viajes disponibles que calzan con tus vías).
 *
 * Cada tarjeta trae DOS acciones:
 *  - **"Postular"** (secundario, ancho) → abre el contador para contraofertar.
 *  - **"Aceptar"** (verde, ancho) → acepta el precio publicado directo.
 */
@Composable
fun D5PackagesScreen(
    state: OffersUiState,
    vm: OffersViewModel,
    onBack: () -> Unit,
) {
    // The branch order decides the title, and an empty trips list wins first. With 0 trips and 0
    // packages the title is "0 paquetes disponibles". With 0 trips and 1 package it is "1 paquete
    // disponible". With 3 packages and 1 trip it is "3 paquetes · 1 viaje".
    val sub = when {
        state.trips.isEmpty() -> if (state.packages.size == 1) "1 paquete disponible" else "${state.packages.size} paquetes disponibles"
        state.packages.isEmpty() -> if (state.trips.size == 1) "1 viaje disponible" else "${state.trips.size} viajes disponibles"
        else -> "${state.packages.size} ${if (state.packages.size == 1) "paquete" else "paquetes"} · ${state.trips.size} ${if (state.trips.size == 1) "viaje" else "viajes"}"
    }
    // The header takes its natural height, and each body branch below uses weight(1f) to fill the
    // rest of the height.
    Column(modifier = Modifier.fillMaxSize().background(obveniaBg)) {
        OffersHeader(
            title = sub,
            subtitle = "${state.routeOrigin} → ${state.routeDestination} · hoy",
            onBack = onBack,
        )
        // Loading is checked first, so the spinner replaces both the empty state and any error
        // message while packagesLoading is true.
        when {
            state.packagesLoading -> Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // Nothing else is drawn in the body while loading, so cards from an earlier load
                // are hidden until loading ends.
                CircularProgressIndicator(color = obveniaOrange)
            }
            // The empty state needs both lists to be empty and no error. Otherwise the list is
            // shown instead.
            state.packages.isEmpty() && state.trips.isEmpty() && state.packagesError == null -> EmptyPackages(Modifier.weight(1f))
            else -> Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(11.dp),
            ) {
                // The error appears above the cards, or alone when the lists are empty. It is not
                // shown while loading.
                state.packagesError?.let {
                    Text(
                        text = it,
                        style = MaterialTheme.typography.bodySmall,
                        color = obveniaError,
                    )
                }
                // Los viajes que calzan con tus vías se listan primero.
                if (state.trips.isNotEmpty()) {
                    // The trips label is shown whenever there are trips, but the packages label
                    // only appears if trips are also listed, so a list of only packages has no
                    // section label.
                    SectionLabel("VIAJES EN TU VÍA")
                    state.trips.forEach { trip ->
                        val busy = state.packageActionBusy == trip.id
                        // Each lambda captures its own trip, so the view model is told exactly
                        // which item was tapped.
                        TripMatchCard(
                            trip = trip,
                            isBusy = busy,
                            onAccept = { vm.acceptTrip(trip) },
                            onCounter = { vm.openCounterForTrip(trip) },
                        )
                    }
                }
                if (state.packages.isNotEmpty()) {
                    // This label is shown only when both sections are present, to separate them; a
                    // list of packages alone gets no heading.
                    if (state.trips.isNotEmpty()) SectionLabel("PAQUETES EN TU VÍA")
                    state.packages.forEach { pkg ->
                        val busy = state.packageActionBusy == pkg.id
                        // PackageCard receives only callbacks and a flag, so whether Accept or
                        // Postular succeeds is handled entirely in the view model.
                        PackageCard(
                            pkg = pkg,
                            isBusy = busy,
                            onAccept = { vm.acceptPackage(pkg) },
                            onCounter = { vm.openCounterForPackage(pkg) },
                        )
                    }
                }
                // The banner is shown at the end of every list.
                InfoBanner()
            }
        }
    }
    // Diálogo de contraoferta (según qué postulación está abierta).
    state.packages.firstOrNull { it.id == state.counterPackageId }?.let { pkg ->
        CounterDialog(pkg = pkg, state = state, vm = vm)
    }
    // The dialogs are composed outside the Column, so they show over whatever branch is active. If
    // counterTripId matches no trip, for example because it is null or the trip has left the list,
    // no dialog appears.
    state.trips.firstOrNull { it.id == state.counterTripId }?.let { trip ->
        TripCounterDialog(trip = trip, state = state, vm = vm)
    }
}

/**
 * The 2dp top padding adds to the list's 11dp spacing, which sets each label slightly apart from
 * the card above it.
 */
@Composable
private fun SectionLabel(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold,
        color = obveniaTextTertiary,
        modifier = Modifier.padding(top = 2.dp),
    )
}

/**
 * Tarjeta de un VIAJE disponible que calza con la vía en curso.
 */
@Composable
private fun TripMatchCard(
    trip: com.obvenia.feature.offers.domain.AvailableTrip,
    isBusy: Boolean,
    onAccept: () -> Unit,
    onCounter: () -> Unit,
) {
    // The card frame has a 14dp rounded surface, a 1dp border and 14dp padding, and PackageCard
    // uses the same frame so both kinds of card look alike.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(obveniaSurface)
            .border(1.dp, obveniaBorder, RoundedCornerShape(14.dp))
            .padding(14.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The route text and the price share one row, with SpaceBetween pushing the price to
            // the right edge.
            Text(
                text = "${trip.originCity} → ${trip.destinationCity}",
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                color = obveniaText,
            )
            // A null priceCents is shown as dollars(0), not hidden.
            Text(
                text = dollars(trip.priceCents ?: 0),
                fontFamily = spaceGrotesk,
                fontWeight = FontWeight.Bold,
                fontSize = 17.sp,
                color = obveniaSuccess,
            )
        }
        Spacer(Modifier.height(6.dp))
        Text(
            text = "Lleva a: ${trip.clientName}",
            style = MaterialTheme.typography.bodySmall,
            color = obveniaTextSecondary,
        )
        // The note line is drawn only when trip.note is non-null.
        trip.note?.let {
            Text(
                text = "Nota: $it",
                style = MaterialTheme.typography.bodySmall,
                color = obveniaTextSecondary,
            )
        }
        Spacer(Modifier.height(10.dp))
        // FlowRow wraps the badge and chips onto extra lines when they don't fit the card width.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Pasajeros: viaje exclusivo o por puestos.
            if (trip.isExclusive) {
                // An exclusive trip gets an orange badge plus a separate passenger chip; for
                // example, 1 seat gives "EXCLUSIVO" and "👤 1 pasajero".
                Text(
                    "EXCLUSIVO",
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = obveniaOrange,
                    modifier = Modifier
                        .clip(RoundedCornerShape(7.dp))
                        .background(obveniaTintOrange)
                        .padding(horizontal = 9.dp, vertical = 5.dp),
                )
                InfoChip(
                    "👤 ${trip.seats} ${if (trip.seats == 1) "pasajero" else "pasajeros"}",
                )
            } else {
                // A shared trip puts the seat count inside a blue badge, for example "PUESTO ×2",
                // and no passenger chip is drawn.
                Text(
                    "PUESTO ×${trip.seats}",
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = obveniaBlue,
                    modifier = Modifier
                        .clip(RoundedCornerShape(7.dp))
                        .background(obveniaTintBlue)
                        .padding(horizontal = 9.dp, vertical = 5.dp),
                )
            }
            // The luggage chip is always drawn, so 0 luggage reads "0 maletas".
            InfoChip("🧳 ${trip.luggage} ${if (trip.luggage == 1) "maleta" else "maletas"}")
            // The stops chip only appears for a positive count; 1 gives "+1 parada" and 3 gives
            // "+3 paradas".
            if (trip.stops > 0) {
                InfoChip("+${trip.stops} ${if (trip.stops == 1) "parada" else "paradas"}")
            }
        }
        Spacer(Modifier.height(12.dp))
        // Ya hay una postulación pendiente para este viaje → se muestra el
        // aviso en lugar de los botones.
        val pending = trip.myBid?.takeIf { it.status == "PENDING" }
        when {
            // Only a bid whose status is exactly "PENDING" shows the banner. A bid with any other
            // status falls through to the auction check, and then to the buttons.
            pending != null -> PendingBidBanner(pending.amountCents)
            // Viaje sin subasta abierta (sin auctionId): sólo el aviso.
            trip.auctionId == null -> Text(
                "Este viaje aún no tiene subasta abierta.",
                style = MaterialTheme.typography.labelSmall,
                color = obveniaTextTertiary,
            )
            else -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Postular = contraofertar; Aceptar = tomar al precio publicado.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(38.dp)
                        .clip(RoundedCornerShape(9.dp))
                        .background(obveniaTintGray)
                        .clickable(enabled = !isBusy, onClick = onCounter)
                        .alpha(if (isBusy) 0.5f else 1f),
                    contentAlignment = Alignment.Center,
                ) {
                    // The Postular box fades to 0.5 alpha and stops taking clicks while isBusy,
                    // but it keeps its label.
                    Text(
                        text = "Postular",
                        style = MaterialTheme.typography.labelLarge,
                        fontWeight = FontWeight.Bold,
                        color = obveniaTextSecondary,
                    )
                }
                // While busy, the Accept box disables its click, dims to 0.6 alpha and swaps its
                // label for a spinner.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(38.dp)
                        .clip(RoundedCornerShape(9.dp))
                        .background(obveniaSuccess)
                        .clickable(enabled = !isBusy, onClick = onAccept)
                        .alpha(if (isBusy) 0.6f else 1f),
                    contentAlignment = Alignment.Center,
                ) {
                    if (isBusy) {
                        // The 16dp spinner with a 2dp stroke fits inside the 38dp-high button
                        // without changing its size.
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            color = androidx.compose.ui.graphics.Color.White,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Text(
                            text = "Aceptar",
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = FontWeight.Bold,
                            color = androidx.compose.ui.graphics.Color.White,
                        )
                    }
                }
            }
        }
    }
}

/** Diálogo de contraoferta para un viaje (paridad con [CounterDialog]). */
@Composable
private fun TripCounterDialog(
    trip: com.obvenia.feature.offers.domain.AvailableTrip,
    state: OffersUiState,
    vm: OffersViewModel,
) {
    // Both Cancelar and a dismiss outside the dialog call closeCounterForTrip. Enviar only calls
    // submitCounterForTrip, so the dialog stays open until the state no longer points
    // counterTripId at this trip.
    AlertDialog(
        onDismissRequest = vm::closeCounterForTrip,
        title = { Text("Contraoferta") },
        text = {
            Column {
                // The header line identifies the trip by trip.code and its route.
                Text(
                    text = "#${trip.code} · ${trip.originCity} → ${trip.destinationCity}",
                    style = MaterialTheme.typography.bodySmall,
                    color = obveniaTextSecondary,
                )
                Spacer(Modifier.height(14.dp))
                // The counter works in whole dollars while the state holds cents. onValueChange
                // passes the difference needed to reach the new dollar value exactly; for example,
                // 2550 cents shows as 25, and a change to 26 sends 2600 − 2550 = 50. The min of 1
                // and max of 1000 apply to that dollar value.
                ObveniaCounter(
                    valueText = dollars(state.counterAmountCents),
                    value = state.counterAmountCents / 100,
                    onValueChange = { vm.onCounterDelta(it * 100 - state.counterAmountCents) },
                    min = 1,
                    max = 1000,
                    accent = obveniaOrange,
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { vm.submitCounterForTrip(trip) }) { Text("Enviar") }
        },
        dismissButton = {
            TextButton(onClick = vm::closeCounterForTrip) { Text("Cancelar") }
        },
    )
}

/**
 * This is the package version of TripMatchCard. It has the same frame, price row, pending and
 * auction checks and button pair, but it shows declared content and a single weight and size chip
 * instead of passenger, luggage and stop details.
 */
@Composable
private fun PackageCard(pkg: AvailablePackage, isBusy: Boolean, onAccept: () -> Unit, onCounter: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(obveniaSurface)
            .border(1.dp, obveniaBorder, RoundedCornerShape(14.dp))
            .padding(14.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "${pkg.originCity} → ${pkg.destinationCity}",
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                color = obveniaText,
            )
            // As with trips, a null priceCents is shown as dollars(0).
            Text(
                text = dollars(pkg.priceCents ?: 0),
                fontFamily = spaceGrotesk,
                fontWeight = FontWeight.Bold,
                fontSize = 17.sp,
                color = obveniaSuccess,
            )
        }
        Spacer(Modifier.height(6.dp))
        Text(
            text = "Contenido: ${pkg.declaredContent}",
            style = MaterialTheme.typography.bodySmall,
            color = obveniaTextSecondary,
        )
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The weight goes through fmtWeight, so it is cut to one decimal place with a comma;
            // 1.25 kg with size M, for example, reads "1,2 kg · M".
            InfoChip(text = "${fmtWeight(pkg.weightKg)} kg · ${pkg.size}")
        }
        Spacer(Modifier.height(12.dp))
        // The same rule as for trips applies: only a status of exactly "PENDING" replaces the
        // buttons with the banner.
        val pending = pkg.myBid?.takeIf { it.status == "PENDING" }
        when {
            pending != null -> PendingBidBanner(pending.amountCents)
            // Envío sin subasta abierta: sólo el aviso.
            pkg.auctionId == null -> Text(
                "Este envío aún no tiene subasta abierta.",
                style = MaterialTheme.typography.labelSmall,
                color = obveniaTextTertiary,
            )
            else -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Postular = contraofertar; Aceptar = tomar al precio publicado.
                Box(
                    modifier = Modifier.weight(1f).height(38.dp)
                        .clip(RoundedCornerShape(9.dp)).background(obveniaTintGray)
                        .clickable(enabled = !isBusy, onClick = onCounter)
                        .alpha(if (isBusy) 0.5f else 1f),
                    contentAlignment = Alignment.Center,
                ) {
                    // The Postular label stays visible while busy, and only its box fades and
                    // stops taking clicks.
                    Text("Postular", style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold, color = obveniaTextSecondary)
                }
                Box(
                    modifier = Modifier.weight(1f).height(38.dp)
                        .clip(RoundedCornerShape(9.dp)).background(obveniaSuccess)
                        .clickable(enabled = !isBusy, onClick = onAccept)
                        .alpha(if (isBusy) 0.6f else 1f),
                    contentAlignment = Alignment.Center,
                ) {
                    // The Accept button swaps its label for a spinner while this package's id is
                    // the busy one.
                    if (isBusy) {
                        CircularProgressIndicator(modifier = Modifier.size(16.dp), color = androidx.compose.ui.graphics.Color.White, strokeWidth = 2.dp)
                    } else {
                        Text("Aceptar", style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold, color = androidx.compose.ui.graphics.Color.White)
                    }
                }
            }
        }
    }
}

/** Postulación enviada, esperando que el cliente decida. */
@Composable
private fun PendingBidBanner(amountCents: Int) {
    // The banner fills the card width and shows the bid amount through dollars(), the same
    // formatter used for prices.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(obveniaTintAmber)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The hourglass sits beside a two-line column that holds the amount and the waiting text.
        Text("⏳", style = MaterialTheme.typography.labelLarge)
        Spacer(Modifier.width(10.dp))
        Column {
            Text(
                "Postulaste ${dollars(amountCents)}",
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.Bold,
                color = obveniaWarning,
            )
            Text(
                "Esperando la decisión del cliente…",
                style = MaterialTheme.typography.labelSmall,
                color = obveniaWarning,
            )
        }
    }
}

/**
 * The chip background is obveniaBg, the screen background color, so chips stand out against the
 * obveniaSurface card.
 */
@Composable
private fun InfoChip(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .clip(RoundedCornerShape(7.dp))
            .background(obveniaBg)
            .padding(horizontal = 9.dp, vertical = 5.dp),
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.SemiBold,
        color = obveniaTextSecondary,
    )
}

@Composable
private fun InfoBanner() {
    // Top alignment keeps the icon level with the first line when the long text wraps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(obveniaTintBlue)
            .padding(horizontal = 13.dp, vertical = 11.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The icon and text are separated by a fixed 9dp spacer.
        Text("ⓘ", style = MaterialTheme.typography.labelLarge, color = obveniaBlue)
        Spacer(Modifier.width(9.dp))
        Text(
            text = "Al postular, el cliente decide entre las ofertas. Acepta el precio para tomarlo directo.",
            style = MaterialTheme.typography.labelSmall,
            color = obveniaInkSoft,
        )
    }
}

/**
 * The caller passes Modifier.weight(1f) here, so the empty state fills the space under the header
 * and its content is centered in both directions.
 */
@Composable
private fun EmptyPackages(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(26.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A 74dp gray circle holds the mailbox icon.
        Box(
            modifier = Modifier
                .size(74.dp)
                .clip(CircleShape)
                .background(obveniaTintGray),
            contentAlignment = Alignment.Center,
        ) {
            Text("📭", style = MaterialTheme.typography.headlineMedium)
        }
        // The title's top and bottom padding space it from the icon above and the hint below.
        Text(
            text = "No hay más paquetes por ahora",
            modifier = Modifier.padding(top = 18.dp, bottom = 6.dp),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = obveniaInk,
            textAlign = TextAlign.Center,
        )
        Text(
            text = "Te avisamos apenas salga uno nuevo en tu vía. Mantente disponible.",
            style = MaterialTheme.typography.bodySmall,
            color = obveniaTextTertiary,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * This dialog works like TripCounterDialog, but it identifies the package by trackingCode and
 * calls the package variants closeCounterForPackage and submitCounterForPackage.
 */
@Composable
private fun CounterDialog(pkg: AvailablePackage, state: OffersUiState, vm: OffersViewModel) {
    AlertDialog(
        onDismissRequest = vm::closeCounterForPackage,
        title = { Text("Contraoferta") },
        text = {
            Column {
                // The header line shows the tracking code and the route.
                Text(
                    text = "#${pkg.trackingCode} · ${pkg.originCity} → ${pkg.destinationCity}",
                    style = MaterialTheme.typography.bodySmall,
                    color = obveniaTextSecondary,
                )
                Spacer(Modifier.height(14.dp))
                // The counter uses the same dollars-to-cents delta as the trip dialog, with the
                // same 1 to 1000 dollar bounds.
                ObveniaCounter(
                    valueText = dollars(state.counterAmountCents),
                    value = state.counterAmountCents / 100,
                    onValueChange = { vm.onCounterDelta(it * 100 - state.counterAmountCents) },
                    min = 1,
                    max = 1000,
                    accent = obveniaOrange,
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { vm.submitCounterForPackage(pkg) }) { Text("Enviar") }
        },
        dismissButton = {
            TextButton(onClick = vm::closeCounterForPackage) { Text("Cancelar") }
        },
    )
}

/**
 * Formats a weight for display as a whole number, or with one decimal and a comma as separator.
 */
private fun fmtWeight(kg: Double): String {
    // toInt truncates rather than rounds, so 1.25 becomes 12.5, then 12, then 1.2.
    val r = (kg * 10).toInt() / 10.0
    // Comparing the value with its whole part tells whole weights apart, so 3.0 prints as "3" and
    // not "3.0".
    val whole = r.toInt().toDouble()
    // A fractional value keeps its one decimal with the dot replaced, so 1.2 prints as "1,2".
    return if (r == whole) r.toInt().toString() else r.toString().replace('.', ',')
}
