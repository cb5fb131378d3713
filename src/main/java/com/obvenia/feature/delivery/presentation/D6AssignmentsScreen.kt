/*
 * Renders the driver's assignment list. The screen takes the assignments from DeliveryUiState,
 * splits them by stage into three labeled groups of cards, and puts a trips section fed by a
 * separately collected DriverTripsViewModel state above them. Taps on a card call one of three
 * navigation callbacks with the assignment id. TO_DELIVER cards get an orange style with an action
 * button, and the other stages share a neutral card whose badge is picked by stage. When neither
 * source has items, a spinner or an empty-state message fills the height left below the header.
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obvenia.core.ui.theme.obveniaBg
import com.obvenia.core.ui.theme.obveniaBlue
import com.obvenia.core.ui.theme.obveniaBorder
import com.obvenia.core.ui.theme.obveniaBorderStrong
import com.obvenia.core.ui.theme.obveniaInk
import com.obvenia.core.ui.theme.obveniaOnPrimary
import com.obvenia.core.ui.theme.obveniaOrange
import com.obvenia.core.ui.theme.obveniaSurface
import com.obvenia.core.ui.theme.obveniaText
import com.obvenia.core.ui.theme.obveniaTextSecondary
import com.obvenia.core.ui.theme.obveniaTextTertiary
import com.obvenia.core.ui.theme.obveniaTintBlue
import com.obvenia.core.ui.theme.obveniaTintGray
import com.obvenia.core.ui.theme.obveniaTintOrange
import com.obvenia.feature.delivery.domain.DeliveryAssignment
import com.obvenia.feature.delivery.domain.DeliveryStage

// ─────────────────────────────────────────────────────────────────────────────
// D-6  Assignments
//
// Driver-mode view: shows the assignments grouped by delivery stage.
// Groups: POR ENTREGAR (toDeliver) → EN RUTA (onRoute) → POR RECOLECTAR (toPickup).
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun D6AssignmentsScreen(
    state: DeliveryUiState,
    onBack: () -> Unit,
    onOpenPickup: (String) -> Unit,
    onOpenCheckpoints: (String) -> Unit,
    onOpenDeliver: (String) -> Unit,
    model: DriverTripsViewModel = hiltViewModel(),
) {
    // Collects the trips state only while the lifecycle is at least STARTED, so a backgrounded
    // screen stops receiving trip updates.
    val tripsState by model.state.collectAsStateWithLifecycle()
    // The Unit key starts this effect once when the screen enters composition and never restarts
    // it on recomposition. Its coroutine is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) { model.pollWhileVisible() }
    Column(Modifier.fillMaxSize().background(obveniaBg)) {
        // The banner sits above the header and only appears when the state reports being offline.
        if (!state.online) OfflineBanner(state.pendingCount)
        // Header
        Row(
            Modifier.fillMaxWidth().background(obveniaSurface).padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("‹", Modifier.clip(CircleShape).clickable(onClick = onBack).padding(horizontal = 6.dp),
                color = obveniaInk, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
            Spacer(Modifier.width(8.dp))
            Text("Mis asignaciones", color = obveniaInk, fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge)
        }

        val assignments = state.assignments
        // Each list keeps the order of state.assignments. An assignment whose stage is none of
        // these three values lands in no group and is never shown.
        val toDeliver = assignments.filter { it.stage == DeliveryStage.TO_DELIVER }
        val onRoute   = assignments.filter { it.stage == DeliveryStage.ON_ROUTE }
        val toPickup  = assignments.filter { it.stage == DeliveryStage.TO_PICKUP }
        // Trips count toward hasAny. For example, zero assignments with two trips still takes the
        // list branch and shows only the trips section, not the empty state.
        val hasAny    = toDeliver.isNotEmpty() || onRoute.isNotEmpty() || toPickup.isNotEmpty() ||
            tripsState.trips.isNotEmpty()

        // The branch order matters. The refreshing check must come before the plain empty check,
        // or the first load would flash the empty message instead of the spinner.
        when {
            // Spinner centrado solo en la carga inicial (sin datos); un refresh
            // posterior no oculta la lista.
            !hasAny && state.refreshing -> Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) { CircularProgressIndicator(color = obveniaOrange) }
            // weight(1f) lets the empty state take all the height under the header, so its
            // centered arrangement lands mid-screen.
            !hasAny -> EmptyAssignments(Modifier.weight(1f))
            else -> Column(
                Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // The trips section is composed on every pass through this branch, always ahead of
                // the assignment groups.
                TripsTodaySection(tripsState, model)
                if (toDeliver.isNotEmpty()) Group("POR ENTREGAR", toDeliver.size) {
                    // The lambda is remembered with the callback and the assignment as keys. The
                    // card keeps receiving the same instance across recompositions until either
                    // key changes.
                    toDeliver.forEach { a -> DeliverCard(a, onClick = remember(onOpenDeliver, a) { { onOpenDeliver(a.id) } }) }
                }
                if (onRoute.isNotEmpty()) Group("EN RUTA", onRoute.size) {
                    // On-route cards lead to the checkpoints flow rather than to delivery.
                    onRoute.forEach { a -> RouteCard(a, onClick = remember(onOpenCheckpoints, a) { { onOpenCheckpoints(a.id) } }) }
                }
                if (toPickup.isNotEmpty()) Group("POR RECOLECTAR", toPickup.size) {
                    // Pickup cards reuse RouteCard and get the "Por recolectar" badge through its
                    // else branch.
                    toPickup.forEach { a -> RouteCard(a, onClick = remember(onOpenPickup, a) { { onOpenPickup(a.id) } }) }
                }
            }
        }
    }
}

@Composable
private fun Group(label: String, count: Int, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The header reads label and count, for example "EN RUTA · 3" for three on-route
        // assignments.
        SectionLabel("$label · $count"); content()
    }
}

// "Entregar ahora" — orange, urgent. Shown for deliveries in TO_DELIVER stage.
@Composable
private fun DeliverCard(assignment: DeliveryAssignment, onClick: () -> Unit) {
    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp)).background(obveniaSurface)
            .border(1.5.dp, obveniaOrange, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        CardHeader(assignment, textColor = obveniaOrange, bgColor = obveniaTintOrange, label = "Por entregar")
        OriginDest(assignment)
        // The button uses the same onClick as the whole card, so a tap on either one opens the
        // deliver flow.
        Box(
            Modifier.fillMaxWidth().height(40.dp).clip(RoundedCornerShape(11.dp))
                .background(obveniaOrange).clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) { Text("Entregar ahora", color = obveniaOnPrimary, style = MaterialTheme.typography.labelLarge) }
    }
}

// "En ruta" / "Por recolectar" — gray/blue, informational. Taps navigate to detail.
@Composable
private fun RouteCard(assignment: DeliveryAssignment, onClick: () -> Unit) {
    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp)).background(obveniaSurface)
            .border(1.dp, obveniaBorder, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Only ON_ROUTE gets the blue "En ruta" badge. Every other stage, TO_PICKUP included,
        // falls to the gray "Por recolectar" badge.
        val (label, statusColor, statusBg) = when (assignment.stage) {
            DeliveryStage.ON_ROUTE -> Triple("En ruta", obveniaBlue, obveniaTintBlue)
            else                   -> Triple("Por recolectar", obveniaTextSecondary, obveniaTintGray)
        }
        CardHeader(assignment, textColor = statusColor, bgColor = statusBg, label = label)
        OriginDest(assignment)
    }
}

@Composable
private fun CardHeader(
    assignment: DeliveryAssignment,
    textColor: Color,
    bgColor: Color,
    label: String,
) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        Text("#${assignment.trackingCode}", color = obveniaTextTertiary,
            fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
        // clip comes before background so the tint has rounded corners. padding comes after so the
        // space falls inside the tinted area.
        Text(label, Modifier.clip(RoundedCornerShape(6.dp)).background(bgColor)
            .padding(horizontal = 8.dp, vertical = 3.dp),
            color = textColor, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
    }
}

@Composable
private fun OriginDest(assignment: DeliveryAssignment) {
    // TO_DELIVER rows show destination city → receiver name. Every other stage shows origin city →
    // destination city.
    val (from, to) = when (assignment.stage) {
        DeliveryStage.TO_DELIVER -> assignment.destinationCity to assignment.receiverName
        else                     -> assignment.originCity to assignment.destinationCity
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A hollow blue dot marks the start of the route and the filled orange dot at the end
        // marks its finish.
        Box(Modifier.size(8.dp).clip(CircleShape).border(2.dp, obveniaBlue, CircleShape))
        Spacer(Modifier.width(7.dp))
        Text(from, color = obveniaText, fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium)
        // The weighted connector takes whatever width the two labels leave, so long names shrink
        // the line rather than push the end dot off.
        Box(Modifier.weight(1f).padding(horizontal = 7.dp).height(1.dp).background(obveniaBorderStrong))
        Text(to, color = obveniaText, fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.width(7.dp))
        Box(Modifier.size(8.dp).clip(CircleShape).background(obveniaOrange))
    }
}

@Composable
private fun EmptyAssignments(modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain so its weight governs the height. The padding
    // here then insets the content inside that area.
    Column(modifier.fillMaxWidth().padding(26.dp), horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center) {
        Box(Modifier.size(74.dp).clip(CircleShape).background(obveniaTintGray),
            contentAlignment = Alignment.Center) {
            Text("📋", style = MaterialTheme.typography.headlineMedium)
        }
        Text("Aún no tienes asignaciones", Modifier.padding(top = 18.dp, bottom = 6.dp),
            color = obveniaInk, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text("Cuando aceptes o te asignen un envío, aparecerá aquí.",
            color = obveniaTextTertiary, textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall)
    }
}
