/*
 * Immutable driver route record returned by DriverRepository; tripMatchCount falls back to zero
 * when not supplied.
 */
package com.obvenia.feature.routes.domain

data class DriverRoute(
    val id: String,
    val originCity: String,
    val destinationCity: String,
    val departureDate: String,
    val status: String,
    val capacityPackages: Int,
    val capacitySeats: Int,
    val matchCount: Int,
    val tripMatchCount: Int = 0
)
