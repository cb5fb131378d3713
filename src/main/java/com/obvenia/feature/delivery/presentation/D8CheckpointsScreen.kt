/*
 * Renders a delivery's checkpoint timeline from the assignment and the UI state, and reports a tap
 * back through onMark with the tapped checkpoint id. D8CheckpointsScreen works out a variant for
 * each checkpoint and passes it to TimelineNode, which draws the dot, the connector and, for the
 * one next checkpoint, the mark button. The state drives every choice: online picks the offline
 * banner and the queued chips, pendingCount the syncing footer, busy the button, and the loading
 * and error fields the empty case. Nothing is remembered here apart from the scroll position, so
 * each recomposition recomputes the variants from state.checkpoints.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.obvenia.core.ui.theme.obveniaBg
import com.obvenia.core.ui.theme.obveniaBorder
import com.obvenia.core.ui.theme.obveniaBorderStrong
import com.obvenia.core.ui.theme.obveniaDivider
import com.obvenia.core.ui.theme.obveniaOnPrimary
import com.obvenia.core.ui.theme.obveniaOrange
import com.obvenia.core.ui.theme.obveniaSuccess
import com.obvenia.core.ui.theme.obveniaSurface
import com.obvenia.core.ui.theme.obveniaText
import com.obvenia.core.ui.theme.obveniaTextQuaternary
import com.obvenia.core.ui.theme.obveniaTextSecondary
import com.obvenia.core.ui.theme.obveniaTextTertiary
import com.obvenia.core.ui.theme.obveniaTintAmber
import com.obvenia.core.ui.theme.obveniaWarning
import com.obvenia.feature.delivery.domain.DeliveryAssignment

/**
 * Pantalla D8 — Línea de tiempo de checkpoints.
 *
 * Regla central: solo el siguiente checkpoint es marcable. Cada punto pasado lleva su hora
 * local y un chip "encolado" mientras siga pendiente en la bandeja offline.
 */
@Composable
fun D8CheckpointsScreen(
    assignment: DeliveryAssignment,
    state: DeliveryUiState,
    onMark: (String) -> Unit,
    onBack: () -> Unit,
) {
    val list = state.checkpoints
    // The next checkpoint is the first one not yet passed, in list order, so marking is strictly
    // sequential. With passed, passed, pending, pending, only the third row gets the button. When
    // every checkpoint is passed this is null and no row is markable.
    val nextId = list.firstOrNull { !it.passed }?.checkpointId
    // Status is compared as a plain string, so any other value, unknown ones included, counts as
    // past assignment and adds the pickup node.
    val justAssigned = assignment.status == "ASSIGNED"

    Column(Modifier.fillMaxSize().background(obveniaBg)) {
        // The banner sits above the top bar and shows only while offline, with the count of
        // actions still waiting to be sent.
        if (!state.online) OfflineBanner(state.pendingCount)

        DeliveryTopBar(
            code = assignment.trackingCode,
            trailing = {
                Text(
                    "→ ${assignment.destinationCity}",
                    style = MaterialTheme.typography.bodySmall,
                    color = obveniaTextTertiary,
                )
            },
            onBack = onBack,
        )

        // weight(1f) gives the scrolling area all the height left between the header and the
        // footer, so the syncing footer stays pinned at the bottom instead of scrolling away.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            Text(
                "🔒 Los avisos al cliente salen con unos minutos de retraso por seguridad.",
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(obveniaBg)
                    .border(1.dp, obveniaDivider, RoundedCornerShape(10.dp))
                    .padding(10.dp),
                style = MaterialTheme.typography.labelMedium,
                color = obveniaTextTertiary,
            )
            Spacer(Modifier.height(14.dp))

            when {
                // The spinner replaces only an empty list, so a reload over checkpoints already
                // shown keeps them on screen instead of blanking the timeline.
                state.checkpointsLoading && list.isEmpty() -> Box(
                    Modifier.fillMaxWidth().padding(30.dp),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator(color = obveniaOrange) }

                // An empty list with no load running shows the error if there is one, and
                // otherwise a fixed message.
                list.isEmpty() -> Text(
                    state.checkpointsError ?: "Sin checkpoints para esta vía.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = obveniaTextSecondary,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(20.dp),
                )

                else -> {
                    // nodo sintético de recolección, una vez que el envío dejó de estar solo asignado
                    if (!justAssigned) {
                        // isLast is false so the connector runs from the pickup node into the
                        // first checkpoint, and the PASSED variant draws that connector green.
                        TimelineNode("Recolectado", localTime(assignment.pickedUpAt), NodeVariant.PASSED, isLast = false)
                    }
                    list.forEachIndexed { i, cp ->
                        val variant = when {
                            // passed is checked first, so a passed checkpoint stays PASSED even if
                            // its id equals nextId, and only an unpassed row can become NEXT.
                            cp.passed -> NodeVariant.PASSED
                            cp.checkpointId == nextId -> NodeVariant.NEXT
                            else -> NodeVariant.FUTURE
                        }
                        // The chip shows only when the checkpoint is held in the local queue, not
                        // yet confirmed by the server, and the device is offline. It therefore
                        // disappears as soon as connectivity returns, even while the item still
                        // waits in the queue. markable mirrors the NEXT variant because
                        // TimelineNode gates the click on it.
                        TimelineNode(
                            name = cp.name,
                            time = if (cp.passed) localTime(cp.passedAt) else null,
                            variant = variant,
                            isLast = i == list.lastIndex,
                            queued = cp.queuedLocally && !cp.passedOnServer && !state.online,
                            markable = variant == NodeVariant.NEXT,
                            busy = state.busy,
                            onMark = { onMark(cp.checkpointId) },
                        )
                    }
                }
            }
        }

        // The footer depends only on pendingCount, not on online, so it stays visible after the
        // connection returns until the queue drains.
        if (state.pendingCount > 0) SyncingFooter()
    }
}

/**
 * Draws one row: a left column with the status dot and, unless it is the last row, a 30 dp
 * connector, and a right column with the name, an optional queued chip, and either the mark button
 * or the time.
 */
@Composable
private fun TimelineNode(
    name: String,
    time: String?,
    variant: NodeVariant,
    isLast: Boolean,
    queued: Boolean = false,
    markable: Boolean = false,
    busy: Boolean = false,
    onMark: () -> Unit = {},
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // nodo + línea vertical
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The variants differ only in fill and border: PASSED is a solid success circle with a
            // check, NEXT an orange ring, and FUTURE a thinner grey ring.
            when (variant) {
                NodeVariant.PASSED -> Box(
                    modifier = Modifier.size(18.dp).clip(CircleShape).background(obveniaSuccess),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("✓", color = obveniaOnPrimary, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
                }
                NodeVariant.NEXT -> Box(
                    modifier = Modifier
                        .size(18.dp)
                        .clip(CircleShape)
                        .border(2.5.dp, obveniaOrange, CircleShape)
                        .background(obveniaSurface),
                )
                NodeVariant.FUTURE -> Box(
                    modifier = Modifier
                        .size(18.dp)
                        .clip(CircleShape)
                        .border(2.dp, obveniaBorderStrong, CircleShape)
                        .background(obveniaSurface),
                )
            }
            // Leaving out the connector on the last row ends the line at the final dot. The
            // connector is green only below a passed node, so the line is green as far as the
            // progress reached.
            if (!isLast) {
                Box(
                    modifier = Modifier
                        .width(2.dp)
                        .height(30.dp)
                        .background(if (variant == NodeVariant.PASSED) obveniaSuccess else obveniaBorder),
                )
            }
        }

        Column(Modifier.weight(1f).padding(bottom = 18.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Future names use a lighter colour and semibold weight so upcoming steps read as
                // inactive.
                Text(
                    name,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = if (variant == NodeVariant.FUTURE) FontWeight.SemiBold else FontWeight.Bold,
                    color = when (variant) {
                        NodeVariant.PASSED -> obveniaText
                        NodeVariant.NEXT -> obveniaOrange
                        NodeVariant.FUTURE -> obveniaTextQuaternary
                    },
                )
                if (queued) {
                    Spacer(Modifier.width(6.dp))
                    Text(
                        "encolado",
                        style = MaterialTheme.typography.labelSmall,
                        color = obveniaWarning,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .clip(RoundedCornerShape(5.dp))
                            .background(obveniaTintAmber)
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                    )
                }
            }
            when {
                // NEXT is checked before time, so the next row shows its label and button instead
                // of a time. From the screen, its time is null anyway because it is not passed.
                variant == NodeVariant.NEXT -> {
                    Text("Siguiente checkpoint", style = MaterialTheme.typography.bodySmall, color = obveniaTextTertiary)
                    // The click is disabled while busy or when the row is not markable, so a
                    // second tap cannot fire while a mark is in progress. busy also swaps the
                    // label for a spinner, and the fixed 44 dp height keeps the row from jumping.
                    Box(
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .fillMaxWidth()
                            .height(44.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(obveniaOrange)
                            .clickable(enabled = !busy && markable, onClick = onMark),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (busy) {
                            CircularProgressIndicator(Modifier.size(18.dp), color = obveniaOnPrimary, strokeWidth = 2.dp)
                        } else {
                            Text("Marcar paso", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = obveniaOnPrimary)
                        }
                    }
                }
                // Rows without a time, such as future checkpoints, show no second line.
                time != null -> Text(time, style = MaterialTheme.typography.bodySmall, color = obveniaTextTertiary)
            }
        }
    }
}

/**
 * Shows a fixed amber strip with a small spinner and a message that changes will sync once signal
 * returns. It takes no arguments, so the caller alone decides when it appears.
 */
@Composable
private fun SyncingFooter() {
    // The outer padding comes before clip, which leaves a margin around the rounded tint, while
    // the inner padding spaces the content inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(11.dp))
            .background(obveniaTintAmber)
            .padding(11.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(Modifier.size(14.dp), color = obveniaWarning, strokeWidth = 2.dp)
        Spacer(Modifier.width(8.dp))
        Text(
            "Se sincronizará al recuperar señal",
            style = MaterialTheme.typography.labelMedium,
            color = obveniaWarning,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
