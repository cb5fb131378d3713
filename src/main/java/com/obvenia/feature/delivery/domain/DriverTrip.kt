/*
 * Immutable record of one trip and its client; price and commission are held as whole cents, and
 * several detail fields are nullable.
 */
package com.obvenia.feature.delivery.domain

/**
 * isExclusive is true only when type equals "EXCLUSIVE" exactly, case included.
 */
data class DriverTrip(
    val id: String, val code: String, val type: String,
    val originCity: String, val originDetail: String?,
    val destinationCity: String, val destinationDetail: String?,
    val seats: Int, val luggage: Int, val stops: Int, val note: String?,
    val status: String,
    val priceCents: Int?, val bcvRate: Double?,
    val clientName: String, val clientPhone: String,
    val commissionCents: Int?,
    val boardedAt: String?, val completedAt: String?,
) { val isExclusive get() = type == "EXCLUSIVE" }
