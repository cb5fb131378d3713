/*
 * Implements OffersRepository with OffersApi for the current offer, declines and bids, and
 * DriverApi for package and trip matches on a route. Each call goes through runCatchingApi, so
 * failures come back as DataResult.Err. Private extension mappers turn the network DTOs into
 * domain models, and nested shipment, trip and bid DTOs are mapped only when present.
 */
package com.obvenia.feature.offers.data

import com.obvenia.core.common.DataResult
import com.obvenia.core.network.api.DriverApi
import com.obvenia.core.network.api.OffersApi
import com.obvenia.core.network.dto.DriverOfferDto
import com.obvenia.core.network.dto.MyBidDto
import com.obvenia.core.network.dto.PlaceBidRequestDto
import com.obvenia.core.network.dto.ShipmentMatchDto
import com.obvenia.core.network.dto.TripMatchDto
import com.obvenia.feature.offers.domain.AvailablePackage
import com.obvenia.feature.offers.domain.AvailableTrip
import com.obvenia.feature.offers.domain.IncomingOffer
import com.obvenia.feature.offers.domain.MyBid
import com.obvenia.feature.offers.domain.OfferShipment
import com.obvenia.feature.offers.domain.OffersRepository
import javax.inject.Inject
import retrofit2.HttpException

/**
 * Construye la experiencia del chófer a partir de la API del backend:
 * las OFERTAS vigentes ([OffersApi]) y los PAQUETES y VIAJES disponibles ([DriverApi] matches).
 */
class OffersRepositoryImpl @Inject constructor(
    private val offersApi: OffersApi,
    private val driverApi: DriverApi,
) : OffersRepository {

    override suspend fun getCurrentOffer(): DataResult<IncomingOffer?> = runCatchingApi {
        val resp = offersApi.getCurrentOffer()
        // The call returns a raw Retrofit Response, so a non-2xx status is rethrown as
        // HttpException to reach runCatchingApi's HTTP branch with its status code.
        if (!resp.isSuccessful) throw HttpException(resp)
        // A 204 yields Ok(null), meaning no pending offer, and a 2xx with an empty body also
        // yields null.
        if (resp.code() == 204) null else resp.body()?.toDomain()
    }

    override suspend fun declineOffer(auctionId: String): DataResult<Unit> =
        runCatchingApi { offersApi.declineOffer(auctionId) }

    /**
     * The amount is in cents and is sent with the bid type in the request body.
     */
    override suspend fun placeBid(auctionId: String, amountCents: Int, type: String): DataResult<Unit> =
        runCatchingApi { offersApi.placeBid(auctionId, PlaceBidRequestDto(amountCents, type)) }

    /**
     * Each shipment match becomes an AvailablePackage, and an empty list stays an empty Ok.
     */
    override suspend fun getPackages(routeId: String): DataResult<List<AvailablePackage>> =
        runCatchingApi { driverApi.getMatches(routeId).map { it.toDomain() } }

    override suspend fun getTripMatches(routeId: String): DataResult<List<AvailableTrip>> =
        runCatchingApi { driverApi.getTripMatches(routeId).map { it.toDomain() } }

    /**
     * The shipment uses toOfferShipment, which drops the auction fields, while the trip reuses the
     * AvailableTrip mapping.
     */
    private fun DriverOfferDto.toDomain() = IncomingOffer(
        auctionId = auctionId,
        expiresAt = expiresAt,
        shipment = shipment?.toOfferShipment(),
        trip = trip?.toDomain(),
    )

    /**
     * Maps seatsRequested, luggageCount, stopsRequested and driverNote to shorter domain names,
     * and myBid stays null when the DTO carries none.
     */
    private fun TripMatchDto.toDomain() = AvailableTrip(
        id = id,
        code = code,
        type = type,
        originCity = originCity,
        originDetail = originDetail,
        destinationCity = destinationCity,
        destinationDetail = destinationDetail,
        seats = seatsRequested,
        luggage = luggageCount,
        stops = stopsRequested,
        note = driverNote,
        clientName = clientName,
        priceCents = priceCents,
        bcvRate = bcvRate,
        auctionId = auctionId,
        auctionMode = auctionMode,
        myBid = myBid?.toDomain(),
    )

    /**
     * Uses the same fields as the package mapping but leaves out auctionId, auctionMode and myBid,
     * for use inside an IncomingOffer.
     */
    private fun ShipmentMatchDto.toOfferShipment() = OfferShipment(
        id = id,
        trackingCode = trackingCode,
        originCity = originCity,
        destinationCity = destinationCity,
        weightKg = weightDeclared,
        size = sizeDeclared,
        declaredContent = declaredContent,
        receiverName = receiverName,
        priceCents = priceCents,
        bcvRate = bcvRate,
    )

    /**
     * The declared weight and size map to weightKg and size.
     */
    private fun ShipmentMatchDto.toDomain() = AvailablePackage(
        id = id,
        trackingCode = trackingCode,
        originCity = originCity,
        destinationCity = destinationCity,
        weightKg = weightDeclared,
        size = sizeDeclared,
        declaredContent = declaredContent,
        receiverName = receiverName,
        priceCents = priceCents,
        bcvRate = bcvRate,
        auctionId = auctionId,
        auctionMode = auctionMode,
        myBid = myBid?.toDomain(),
    )

    private fun MyBidDto.toDomain() = MyBid(
        amountCents = amountCents,
        type = type,
        status = status,
    )
}
