/*
 * Immutable record of one match that DriverRepository.getMatches lists per route; priceCents and
 * etaAt are nullable, so callers must handle absent values.
 */
package com.obvenia.feature.routes.domain

data class RouteMatch(
    val id: String,
    val trackingCode: String,
    val originCity: String,
    val destinationCity: String,
    val weightKg: Double,
    val size: String,
    val declaredContent: String,
    val receiverName: String,
    val status: String,
    val priceCents: Int?,
    val etaAt: String?
)
