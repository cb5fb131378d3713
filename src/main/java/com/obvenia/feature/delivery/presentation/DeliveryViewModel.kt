/*
 * Drives the delivery screen by folding repository and connectivity flows into one DeliveryUiState
 * exposed as a StateFlow. Collectors started in init keep assignments, pending count and online
 * status current, and the assignments are refreshed at creation and whenever connectivity reports
 * online. Checkpoints for the selected shipment are fetched again each time its queued operations
 * change, and a row is flagged when a checkpoint operation for it is queued locally. Write actions
 * share the busy flag, so a tap while one is running is ignored, and confirmDelivery only proceeds
 * after validatePin has succeeded.
 */
package com.obvenia.feature.delivery.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvenia.core.common.DataResult
import com.obvenia.core.sync.LocalEvidence
import com.obvenia.feature.delivery.data.ConnectivityObserver
import com.obvenia.feature.delivery.data.DeliveryRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Evidence is tagged by position: the first capture is RECEIVER, the second PLACE, the third
 * ADDRESS, and addEvidence ignores any further capture.
 */
private val EVIDENCE_TYPES = listOf("RECEIVER", "PLACE", "ADDRESS")

@HiltViewModel
class DeliveryViewModel @Inject constructor(
    private val repo: DeliveryRepository,
    connectivity: ConnectivityObserver,
) : ViewModel() {

    private val _state = MutableStateFlow(DeliveryUiState())
    val state: StateFlow<DeliveryUiState> = _state.asStateFlow()
    // Holds the collector from openCheckpoints so that reopening or stopCheckpoints cancels the
    // previous subscription.
    private var queuedOpsJob: Job? = null

    init {
        viewModelScope.launch { repo.observeAssignments().collect { list -> _state.update { it.copy(assignments = list) } } }
        viewModelScope.launch { repo.observePendingCount().collect { count -> _state.update { it.copy(pendingCount = count) } } }
        viewModelScope.launch {
            connectivity.isOnline().collect { online ->
                _state.update { it.copy(online = online) }
                // An online emission right at startup causes a second refresh alongside the one
                // started below.
                if (online) refresh()
            }
        }
        refresh()
    }

    fun refresh() {
        // The flag is cleared once refreshAssignments returns; its result is not inspected.
        _state.update { it.copy(refreshing = true) }
        viewModelScope.launch { repo.refreshAssignments(); _state.update { it.copy(refreshing = false) } }
    }

    fun select(id: String) = _state.update { it.copy(selectedId = id) }

    fun clearDeliveryEntry() = _state.update {
        it.copy(pinInput = "", pinError = false, pinValidated = false, evidences = emptyList())
    }

    fun openCheckpoints(shipmentId: String) {
        select(shipmentId)
        // The loading flag is set only when there are no rows yet, so rows already shown stay
        // visible while reloading.
        _state.update { it.copy(checkpointsLoading = it.checkpoints.isEmpty(), checkpointsError = null) }
        queuedOpsJob?.cancel()
        queuedOpsJob = viewModelScope.launch {
            repo.observeQueuedOps(shipmentId).collect { ops ->
                val queuedCheckpoints = ops.filter { it.type == "CHECKPOINT" }.mapNotNullTo(mutableSetOf()) { it.checkpointId }
                // The server list is fetched again on every emission of queued operations, not
                // only the first.
                when (val remote = repo.serverCheckpoints(shipmentId)) {
                    is DataResult.Ok -> _state.update {
                        it.copy(
                            checkpoints = remote.value.map { row -> row.copy(queuedLocally = row.checkpointId in queuedCheckpoints) },
                            checkpointsLoading = false,
                            checkpointsError = null,
                        )
                    }
                    is DataResult.Err -> _state.update {
                        // On failure the existing rows are kept with their queued flags
                        // recomputed, and the error is shown only when there are no rows to
                        // display.
                        it.copy(
                            checkpoints = it.checkpoints.map { row -> row.copy(queuedLocally = row.checkpointId in queuedCheckpoints) },
                            checkpointsLoading = false,
                            checkpointsError = if (it.checkpoints.isEmpty()) remote.message else null,
                        )
                    }
                }
            }
        }
    }

    fun stopCheckpoints() {
        queuedOpsJob?.cancel()
        queuedOpsJob = null
        // Emptying the rows means the next openCheckpoints shows the loading state again.
        _state.update { it.copy(checkpoints = emptyList(), checkpointsError = null) }
    }

    fun markPickedUp(shipmentId: String) = withBusy { repo.markPickedUp(shipmentId) }

    fun markCheckpoint(checkpointId: String) {
        val current = _state.value
        val shipmentId = current.selectedId ?: return
        // With sequences 1, 2 and 3, marking the row with sequence 3 sends ARRIVED; marking
        // sequence 1 on an ASSIGNED or PICKED_UP assignment sends IN_TRANSIT; any other case sends
        // null. An empty list makes lastSequence null.
        val lastSequence = current.checkpoints.maxOfOrNull { it.sequence }
        val selectedCheckpoint = current.checkpoints.firstOrNull { it.checkpointId == checkpointId }
        val status = when {
            selectedCheckpoint?.sequence != null && selectedCheckpoint.sequence == lastSequence -> "ARRIVED"
            current.selected?.status in setOf("ASSIGNED", "PICKED_UP") -> "IN_TRANSIT"
            else -> null
        }
        withBusy { repo.markCheckpoint(shipmentId, checkpointId, status) }
    }

    // Input is capped at four characters, and a fifth digit leaves the state unchanged; typing
    // clears a previous error.
    fun onPinDigit(d: Char) = _state.update { if (it.pinInput.length < 4) it.copy(pinInput = it.pinInput + d, pinError = false) else it }
    fun onPinBackspace() = _state.update { it.copy(pinInput = it.pinInput.dropLast(1), pinError = false) }

    /** Validación local del PIN contra el hash de la asignación seleccionada. */
    fun validatePin() {
        val cur = _state.value
        val stored = cur.selected?.pinHash
        // Fails when fewer than four digits are entered, when the selected assignment has no hash,
        // or when verifyPin rejects the input.
        if (cur.pinInput.length == 4 && stored != null && repo.verifyPin(cur.pinInput, stored)) _state.update { it.copy(pinError = false, pinValidated = true) }
        else _state.update { it.copy(pinError = true) }
    }

    fun addEvidence(localPath: String) = _state.update {
        // The tag comes from the current list size, so captures must arrive in the order of
        // EVIDENCE_TYPES.
        if (it.evidences.size < EVIDENCE_TYPES.size) it.copy(evidences = it.evidences + LocalEvidence(localPath, EVIDENCE_TYPES[it.evidences.size])) else it
    }

    fun confirmDelivery(onDone: () -> Unit) {
        val cur = _state.value
        val id = cur.selectedId ?: return
        // Needs a validated PIN and no other action in progress.
        if (!cur.pinValidated || cur.busy) return
        _state.update { it.copy(busy = true) }
        viewModelScope.launch {
            // Uses the PIN and evidences captured when the call was made; the repository result is
            // not inspected, so the entry is reset and onDone runs either way.
            repo.markDelivered(id, cur.pinInput, cur.evidences)
            _state.update { it.copy(busy = false, pinInput = "", pinValidated = false, evidences = emptyList()) }
            onDone()
        }
    }

    fun markNoShowReceiver(onDone: () -> Unit) {
        val id = _state.value.selectedId ?: return
        if (_state.value.busy) return
        // On failure busy is released, the message is kept and onDone is not called.
        _state.update { it.copy(busy = true, noShowError = null) }
        viewModelScope.launch {
            when (val r = repo.markNoShowReceiver(id)) {
                is DataResult.Ok -> { _state.update { it.copy(busy = false, pinInput = "", pinError = false) }; onDone() }
                is DataResult.Err -> _state.update { it.copy(busy = false, noShowError = r.message) }
            }
        }
    }

    // Runs a repository action under the busy flag, returning at once if another action is still
    // running and clearing the flag once the block completes.
    private fun withBusy(block: suspend () -> Unit) {
        if (_state.value.busy) return
        _state.update { it.copy(busy = true) }
        viewModelScope.launch { block(); _state.update { it.copy(busy = false) } }
    }

}
