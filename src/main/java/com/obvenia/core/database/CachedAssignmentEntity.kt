package com.obvenia.core.database

/** Fila de la tabla `assignment`: copia local de un envío asignado al chofer. */
data class CachedAssignmentEntity(
    val id: String,
    val trackingCode: String,
    val originCity: String,
    val destinationCity: String,
    val declaredContent: String,
    val receiverName: String,
    val status: String,
    val priceCents: Int?,
    val pinHash: String?,
    val weightDeclared: Double,
    val sizeDeclared: String,
    val originAddress: String?,
    val packagePhotoKey: String?,
    val pickedUpAt: String?,
    val commissionCents: Int?,
)

/** Fila de la tabla `sync_op`: una operación de la bandeja offline (PENDING, SYNCED o CONFLICT). */
data class SyncOpEntity(
    val id: Long,
    val shipmentId: String,
    val type: String,
    val payloadJson: String,
    val status: String,
)
