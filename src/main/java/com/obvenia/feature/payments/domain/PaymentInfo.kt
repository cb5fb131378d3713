package com.obvenia.feature.payments.domain

data class PaymentInfo(
    val id: String,
    val shipmentId: String?,
    val tripRequestId: String?,
    val trackingCode: String?,
    val tripCode: String?,
    val driverName: String?,
    val amountCents: Int,
    val amountBs: Double,
    val bcvRate: Double,
    val referenceNumber: String,
    val status: String,
    val confirmedAt: String?,
) {
    /**
     * Exact, case-sensitive match.
     */
    val isConfirmed: Boolean get() = status == "CONFIRMED"
    val isTrip: Boolean get() = tripRequestId != null
    /** Código del servicio (tracking de envío o código de traslado). */
    val serviceCode: String? get() = trackingCode ?: tripCode

    /** Recurso al que se aplica el comprobante. */
    val subject: PaymentSubjectRef get() = if (tripRequestId != null)
        // A non-null tripRequestId wins even when shipmentId is also set; a shipment payment
        // without shipmentId falls back to this payment's own id.
        PaymentSubjectRef(PaymentSubjectRef.Kind.TRIP, tripRequestId)
    else
        PaymentSubjectRef(PaymentSubjectRef.Kind.SHIPMENT, shipmentId ?: id)
}
