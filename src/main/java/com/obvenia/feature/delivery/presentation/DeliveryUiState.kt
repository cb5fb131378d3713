/*
 * Immutable snapshot of the delivery screen: the assignment list, sync and connectivity flags,
 * checkpoints for the selected shipment, PIN entry and captured evidence.
 */
package com.obvenia.feature.delivery.presentation

import com.obvenia.core.sync.LocalEvidence
import com.obvenia.feature.delivery.domain.CheckpointRow
import com.obvenia.feature.delivery.domain.DeliveryAssignment

data class DeliveryUiState(
    val assignments: List<DeliveryAssignment> = emptyList(),
    val pendingCount: Int = 0, val online: Boolean = true, val refreshing: Boolean = false,
    val selectedId: String? = null,
    val checkpoints: List<CheckpointRow> = emptyList(),
    val checkpointsLoading: Boolean = false,
    val checkpointsError: String? = null,
    val pinInput: String = "", val pinError: Boolean = false,
    val pinValidated: Boolean = false,
    val evidences: List<LocalEvidence> = emptyList(),
    val busy: Boolean = false, val noShowError: String? = null,
) {
    /**
     * Looked up again on each read from selectedId, so it is null when nothing is selected or the
     * id is no longer in assignments.
     */
    val selected: DeliveryAssignment? get() = assignments.firstOrNull { it.id == selectedId }
}
