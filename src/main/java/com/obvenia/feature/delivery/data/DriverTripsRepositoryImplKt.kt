package com.obvenia.feature.delivery.data

import com.obvenia.core.common.DataResult
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException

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
