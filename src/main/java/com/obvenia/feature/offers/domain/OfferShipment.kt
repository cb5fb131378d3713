/*
 * Describes the shipment behind an offer; priceCents and bcvRate are nullable, so a shipment can
 * come without either.
 */
package com.obvenia.feature.offers.domain

data class OfferShipment(
    val id: String,
    val trackingCode: String,
    val originCity: String,
    val destinationCity: String,
    val weightKg: Double,
    val size: String,
    val declaredContent: String,
    val receiverName: String,
    val priceCents: Int?,
    val bcvRate: Double?
)
