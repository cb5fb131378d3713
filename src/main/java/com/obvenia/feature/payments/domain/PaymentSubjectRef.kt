package com.obvenia.feature.payments.domain

/** Recurso al que se aplica el comprobante. */
data class PaymentSubjectRef(val kind: Kind, val id: String) {
    /**
     * PaymentInfo.subject picks TRIP whenever tripRequestId is set, otherwise SHIPMENT.
     */
    enum class Kind { SHIPMENT, TRIP }
}
