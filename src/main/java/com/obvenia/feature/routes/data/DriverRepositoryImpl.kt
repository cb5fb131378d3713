package com.obvenia.feature.routes.data

import com.obvenia.core.common.DataResult
import com.obvenia.core.network.api.DriverApi
import com.obvenia.core.network.dto.AvailabilityDto
import com.obvenia.core.network.dto.PublishRouteRequestDto
import com.obvenia.core.network.dto.RouteDto
import com.obvenia.core.network.dto.ShipmentMatchDto
import com.obvenia.feature.offers.data.runCatchingApi
import com.obvenia.feature.routes.domain.DriverRepository
import com.obvenia.feature.routes.domain.DriverRoute
import com.obvenia.feature.routes.domain.PublishRouteInput
import com.obvenia.feature.routes.domain.RouteMatch
import javax.inject.Inject

class DriverRepositoryImpl @Inject constructor(
    private val api: DriverApi
) : DriverRepository {

    /**
     * The result is the availability the server returns, not the requested value, so callers see
     * what the server reports after the update.
     */
    override suspend fun setAvailable(available: Boolean): DataResult<Boolean> = runCatchingApi {
        api.setAvailability(AvailabilityDto(available)).isAvailable
    }

    override suspend fun getAvailable(): DataResult<Boolean> = runCatchingApi {
        api.getAvailability().isAvailable
    }

    /**
     * The input is copied field by field into the request body, and the result is built from the
     * route the server returns, not from the input.
     */
    override suspend fun publishRoute(input: PublishRouteInput): DataResult<DriverRoute> = runCatchingApi {
        api.publishRoute(
            PublishRouteRequestDto(
                originCity = input.originCity,
                destinationCity = input.destinationCity,
                departureDate = input.departureDate,
                capacityPackages = input.capacityPackages,
                capacitySeats = input.capacitySeats,
            )
        ).toDomain()
    }

    override suspend fun getRoutes(): DataResult<List<DriverRoute>> = runCatchingApi {
        api.getRoutes().map { it.toDomain() }
    }

    /**
     * The routeId is passed to the API unchanged, and an empty response maps to an empty list.
     */
    override suspend fun getMatches(routeId: String): DataResult<List<RouteMatch>> = runCatchingApi {
        api.getMatches(routeId).map { it.toDomain() }
    }

    private fun RouteDto.toDomain() = DriverRoute(
        id = id,
        originCity = originCity,
        destinationCity = destinationCity,
        departureDate = departureDate,
        status = status,
        capacityPackages = capacityPackages,
        capacitySeats = capacitySeats,
        matchCount = matchCount,
        tripMatchCount = tripMatchCount,
    )

    /**
     * The declared weight and size are renamed to weightKg and size, and every other field is
     * copied as is.
     */
    private fun ShipmentMatchDto.toDomain() = RouteMatch(
        id = id,
        trackingCode = trackingCode,
        originCity = originCity,
        destinationCity = destinationCity,
        weightKg = weightDeclared,
        size = sizeDeclared,
        declaredContent = declaredContent,
        receiverName = receiverName,
        status = status,
        priceCents = priceCents,
        etaAt = etaAt,
    )
}
