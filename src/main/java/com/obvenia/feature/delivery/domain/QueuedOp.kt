/*
 * Value holding an operation type, an optional checkpoint id and a conflict flag.
 */
package com.obvenia.feature.delivery.domain

data class QueuedOp(
    val type: String,
    val checkpointId: String?,
    val conflict: Boolean,
)
