package com.obvenia.feature.delivery.domain

/** Vista local de un paquete asignado al viajero. */
data class DeliveryAssignment(
    val id: String,
    val trackingCode: String,
    val originCity: String,
    val destinationCity: String,
    val declaredContent: String,
    val receiverName: String,
    val status: String,       // ASSIGNED | PICKED_UP | IN_TRANSIT | ARRIVED | ...
    val priceCents: Int?,
    val pinHash: String?,
    val weightDeclared: Double = 1.0,
    val sizeDeclared: String = "M",
    val originAddress: String? = null,
    val packagePhotoKey: String? = null,
    val pickedUpAt: String? = null,
    // Comisión en centavos.
    val commissionCents: Int? = null,
) {
    /** Etapa según `status`. */
    val stage: DeliveryStage get() = when (status) {
        "ASSIGNED" -> DeliveryStage.TO_PICKUP
        "PICKED_UP", "IN_TRANSIT" -> DeliveryStage.ON_ROUTE
        "ARRIVED" -> DeliveryStage.TO_DELIVER
        else -> DeliveryStage.DONE
    }
}
