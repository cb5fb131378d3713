package com.obvenia.feature.delivery.data

import com.obvenia.core.common.DataResult
import com.obvenia.core.network.api.DriverApi
import com.obvenia.core.network.dto.DriverTripDto
import com.obvenia.feature.delivery.domain.DriverTrip
import com.obvenia.feature.delivery.domain.DriverTripsRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException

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

/**
 * Helpers de error compartidos por [DriverTripsRepositoryImpl]. Ante un
 * [HttpException] se devuelve el campo `error` del cuerpo tal cual lo envía el
 * backend (o un mensaje genérico con el código HTTP si no se puede leer);
 * cualquier otro fallo se trata como falta de conexión.
 */
private val json = Json { ignoreUnknownKeys = true }

internal suspend fun <T> runCatchingTripApi(block: suspend () -> T): DataResult<T> = try {
    DataResult.Ok(block())
} catch (e: HttpException) {
    // Reading the body, parsing it or finding the "error" key can each fail or give nothing. Any
    // of these falls back to the generic text, so status 404 gives "Error del servidor (404)".
    val message = runCatching { e.response()?.errorBody()?.string() }.getOrNull()
        ?.let { runCatching { json.parseToJsonElement(it).jsonObject["error"]?.jsonPrimitive?.content }.getOrNull() }
        ?: "Error del servidor (${e.code()})"
    DataResult.Err(message, e.code())
} catch (e: CancellationException) {
    throw e
} catch (_: Exception) {
    // Any other exception ends up here and carries no status code.
    DataResult.Err("Necesitas conexión para marcar el viaje")
}
