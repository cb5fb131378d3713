package com.obvenia.feature.offers.domain

/**
 * Prices are integer cents; the price, rate, auction fields and myBid may all be null.
 */
data class AvailablePackage(
    val id:              String,
    val trackingCode:    String,
    val originCity:      String,
    val destinationCity: String,
    val weightKg:        Double,
    val size:            String,
    val declaredContent: String,
    val receiverName:    String,
    val priceCents:      Int?,
    val bcvRate:         Double?,
    val auctionId:       String?,
    val auctionMode:     String?,
    val myBid:           MyBid?,
)
