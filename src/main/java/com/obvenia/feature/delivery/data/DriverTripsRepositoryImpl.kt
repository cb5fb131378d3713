package com.obvenia.feature.delivery.data

import com.obvenia.core.common.DataResult
import com.obvenia.core.network.api.DriverApi
import com.obvenia.core.network.dto.DriverTripDto
import com.obvenia.feature.delivery.domain.DriverTrip
import com.obvenia.feature.delivery.domain.DriverTripsRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Implementación de [DriverTripsRepository] sobre [DriverApi]. Esta capa solo
 * mapea los DTO del servidor al modelo de dominio; los errores se traducen en
 * [runCatchingTripApi].
 */
@Singleton
class DriverTripsRepositoryImpl @Inject constructor(
    private val api: DriverApi,
) : DriverTripsRepository {

    override suspend fun myTrips(): DataResult<List<DriverTrip>> = runCatchingTripApi {
        api.getDriverTrips().map { it.toDomain() }
    }

    /**
     * tripId is passed through unchecked. If the server rejects it, the result is Err with the
     * backend's error text and the HTTP status code.
     */
    override suspend fun board(tripId: String): DataResult<DriverTrip> = runCatchingTripApi {
        api.boardTrip(tripId).toDomain()
    }

    override suspend fun complete(tripId: String): DataResult<DriverTrip> = runCatchingTripApi {
        api.completeTrip(tripId).toDomain()
    }

    // ── mapeo DTO → dominio ───────────────────────────────────────────────────
    private fun DriverTripDto.toDomain(): DriverTrip = DriverTrip(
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
        status = status,
        priceCents = priceCents,
        bcvRate = bcvRate,
        clientName = clientName,
        clientPhone = clientPhone,
        commissionCents = commissionCents,
        boardedAt = boardedAt,
        completedAt = completedAt,
    )
}
