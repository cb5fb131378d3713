/*
 * Runs a delivery flow of four screens from one Compose entry point, switching between them with a
 * saved string route. Screen state comes from the view model, collected with lifecycle awareness.
 * List taps first select an assignment in the view model and then change the route. Each child
 * screen reads that selection, and the route goes back to assignments when the selection is null.
 */
package com.obvenia.feature.delivery.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun DeliveryFlow(onExit: () -> Unit, model: DeliveryViewModel = hiltViewModel()) {
    val uiState by model.state.collectAsStateWithLifecycle()
    // rememberSaveable keeps the route across configuration changes, and any route not matched
    // below renders the assignments list.
    var screen by rememberSaveable { mutableStateOf("assignments") }
    val selected = uiState.selected

    // Keyed on route and selected id, so checkpoint loading runs only while the checkpoints screen
    // shows a selection; leaving it or clearing the selection calls stopCheckpoints.
    LaunchedEffect(screen, uiState.selectedId) {
        if (screen == "checkpoints" && uiState.selectedId != null) model.openCheckpoints(uiState.selectedId!!) else model.stopCheckpoints()
    }

    Surface(color = MaterialTheme.colorScheme.background) {
        // When selected is null, the ?: branch runs a one-shot effect that resets the route
        // instead of rendering the child screen.
        when (screen) {
            "pickup" -> selected?.let {
                D7PickupScreen(
                    assignment = it,
                    busy = uiState.busy,
                    onPick = { model.markPickedUp(it.id); screen = "assignments" },
                    onBack = { screen = "assignments" }
                )
            } ?: LaunchedEffect(Unit) { screen = "assignments" }

            "deliver" -> selected?.let {
                // A confirmed delivery just returns to the list, but the fallback exit also clears
                // the delivery entry.
                D9DeliverScreen(
                    assignment = it,
                    uiState = uiState,
                    model = model,
                    onConfirmed = { screen = "assignments" },
                    onFallbackExit = {
                        model.clearDeliveryEntry()
                        screen = "assignments"
                    }
                )
            } ?: LaunchedEffect(Unit) { screen = "assignments" }

            "checkpoints" -> selected?.let {
                D8CheckpointsScreen(
                    assignment = it,
                    state = uiState,
                    onMark = model::markCheckpoint,
                    onBack = { screen = "assignments" }
                )
            } ?: LaunchedEffect(Unit) { screen = "assignments" }

            else -> D6AssignmentsScreen(
                state = uiState,
                onBack = onExit,
                onOpenPickup = { model.select(it); screen = "pickup" },
                onOpenCheckpoints = { model.select(it); screen = "checkpoints" },
                onOpenDeliver = { model.select(it); model.clearDeliveryEntry(); screen = "deliver" }
            )
        }
    }

    BackHandler {
        when (screen) {
            // Only the assignments screen leaves the flow; child screens return to assignments.
            "assignments" -> onExit()
            "deliver" -> {
                // Applies the same cleanup as onFallbackExit before leaving the deliver screen.
                model.clearDeliveryEntry()
                screen = "assignments"
            }
            else -> screen = "assignments"
        }
    }
}
