/*
 * Shapes of the JSON exchanged through DriverApi, OffersApi and NotificationsApi. Money travels as
 * integer cents, and dates, timestamps, statuses, types and modes travel as plain strings.
 * Shipment and trip matches share the auction fields auctionId, auctionMode and myBid. An offer
 * has one nullable slot for each kind of match.
 */
package com.obvenia.core.network.dto

import kotlinx.serialization.Serializable

// Cuerpos JSON del backend; NetworkModule los lee y escribe en snake_case.

@Serializable
data class LoginRequestDto(val phone: String, val password: String)

@Serializable
data class LoginResponseDto(val token: String, val phone: String)

@Serializable
data class AvailabilityDto(val isAvailable: Boolean)

@Serializable
data class PublishRouteRequestDto(
    val originCity: String,
    val destinationCity: String,
    val departureDate: String,
    val capacityPackages: Int,
    val capacitySeats: Int,
)

/**
 * tripMatchCount defaults to 0, so a response without that key still decodes. matchCount has no
 * default and must be present.
 */
@Serializable
data class RouteDto(
    val id: String,
    val originCity: String,
    val destinationCity: String,
    val departureDate: String,
    val status: String,
    val capacityPackages: Int,
    val capacitySeats: Int,
    val matchCount: Int,
    val tripMatchCount: Int = 0,
)

/**
 * The driver's own bid on an auction, in cents, e.g. amountCents 1500 means 15.00.
 */
@Serializable
data class MyBidDto(val amountCents: Int, val type: String, val status: String)

@Serializable
data class ShipmentMatchDto(
    val id: String,
    val trackingCode: String,
    val originCity: String,
    val destinationCity: String,
    val weightDeclared: Double,
    val sizeDeclared: String,
    val declaredContent: String,
    val receiverName: String,
    val status: String,
    val priceCents: Int?,
    val bcvRate: Double?,
    val etaAt: String?,
    val auctionId: String?,
    val auctionMode: String?,
    val myBid: MyBidDto?,
)

@Serializable
data class TripMatchDto(
    val id: String,
    val code: String,
    val type: String,
    val originCity: String,
    val originDetail: String?,
    val destinationCity: String,
    val destinationDetail: String?,
    val seatsRequested: Int,
    val luggageCount: Int,
    val stopsRequested: Int,
    val driverNote: String?,
    val clientName: String,
    val priceCents: Int?,
    val bcvRate: Double?,
    val auctionId: String?,
    val auctionMode: String?,
    val myBid: MyBidDto?,
)

/**
 * shipment and trip are both nullable, and nothing here forces exactly one of them to be set.
 */
@Serializable
data class DriverOfferDto(
    val auctionId: String,
    val expiresAt: String,
    val shipment: ShipmentMatchDto?,
    val trip: TripMatchDto?,
)

@Serializable
data class PlaceBidRequestDto(val amountCents: Int, val type: String)

@Serializable
data class DriverTripDto(
    val id: String,
    val code: String,
    val type: String,
    val originCity: String,
    val originDetail: String?,
    val destinationCity: String,
    val destinationDetail: String?,
    val seatsRequested: Int,
    val luggageCount: Int,
    val stopsRequested: Int,
    val driverNote: String?,
    val status: String,
    val priceCents: Int?,
    val bcvRate: Double?,
    val clientName: String,
    val clientPhone: String,
    val commissionCents: Int?,
    val boardedAt: String?,
    val completedAt: String?,
)

/**
 * Field for field the same as CachedAssignmentEntity, and refreshAssignments copies each one into
 * an assignment row. A new field therefore needs this class, the entity, the table and that copy.
 */
@Serializable
data class AssignmentDto(
    val id: String,
    val trackingCode: String,
    val originCity: String,
    val destinationCity: String,
    val declaredContent: String,
    val receiverName: String,
    val status: String,
    val priceCents: Int?,
    val pinHash: String?,
    val weightDeclared: Double,
    val sizeDeclared: String,
    val originAddress: String?,
    val packagePhotoKey: String?,
    val pickedUpAt: String?,
    val commissionCents: Int?,
)

@Serializable
data class CheckpointDto(val checkpointId: String, val sequence: Int, val name: String, val passedAt: String?)

/**
 * passedAt is the ISO-8601 UTC text that enqueueCheckpoint builds from epoch milliseconds.
 */
@Serializable
data class CheckpointPassRequestDto(val checkpointId: String, val passedAt: String)

/**
 * photoBase64 holds a whole photo file as Base64 without line breaks. That is about four bytes of
 * text for every three of file, e.g. a 3 MB photo becomes about 4 MB.
 */
@Serializable
data class EvidenceDto(val type: String, val photoBase64: String)

@Serializable
data class DeliverRequestDto(val pin: String, val evidences: List<EvidenceDto>)

/**
 * The balance is a Long in cents, unlike the Int amounts elsewhere.
 */
@Serializable
data class WalletDto(val balanceCents: Long)

@Serializable
data class PushTokenDto(val token: String)
