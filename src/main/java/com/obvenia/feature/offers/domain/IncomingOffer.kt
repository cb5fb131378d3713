package com.obvenia.feature.offers.domain

/**
 * Both shipment and trip may be null, making priceCents null as well.
 */
data class IncomingOffer(
    val auctionId: String,
    val expiresAt: String,
    val shipment: OfferShipment?,
    val trip: AvailableTrip? = null
) {
    // Shipment price first, falling back to the trip price
    val priceCents: Int? get() = shipment?.priceCents ?: trip?.priceCents
}
