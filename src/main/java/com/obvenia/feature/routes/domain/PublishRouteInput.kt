/*
 * Carries the fields a caller supplies to DriverRepository.publishRoute; nothing here validates
 * them.
 */
package com.obvenia.feature.routes.domain

data class PublishRouteInput(
    val originCity: String,
    val destinationCity: String,
    val departureDate: String,
    val capacityPackages: Int,
    val capacitySeats: Int
)
