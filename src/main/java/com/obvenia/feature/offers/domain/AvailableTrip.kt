package com.obvenia.feature.offers.domain

/**
 * isExclusive is true only when type is exactly "EXCLUSIVE". The match is case-sensitive, so
 * "exclusive" counts as not exclusive.
 */
data class AvailableTrip(
    val id:               String,
    val code:             String,
    val type:             String,
    val originCity:       String,
    val originDetail:     String?,
    val destinationCity:  String,
    val destinationDetail:String?,
    val seats:            Int,
    val luggage:          Int,
    val stops:            Int,
    val note:             String?,
    val clientName:       String,
    val priceCents:       Int?,
    val bcvRate:          Double?,
    val auctionId:        String?,
    val auctionMode:      String?,
    val myBid:            MyBid?,
) { val isExclusive: Boolean get() = type == "EXCLUSIVE" }
