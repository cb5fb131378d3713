package com.obvenia.feature.delivery.domain

/** Punto de control del paquete: pasado en server o pendiente local. */
data class CheckpointRow(
    val checkpointId: String,
    val sequence: Int,
    val name: String,
    val passedOnServer: Boolean,
    val queuedLocally: Boolean,
    val passedAt: String? = null,
) {
    /**
     * A checkpoint counts as passed once queued locally, even before the server confirms it.
     */
    val passed: Boolean get() = passedOnServer || queuedLocally
}
