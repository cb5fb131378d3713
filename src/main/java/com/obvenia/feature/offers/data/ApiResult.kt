/*
 * Wraps suspend network calls so callers get a DataResult instead of exceptions, and turns HTTP
 * failures into the error body's "error" message when it has one.
 */
package com.obvenia.feature.offers.data

import com.obvenia.core.common.DataResult
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException

private val json = Json { ignoreUnknownKeys = true }

/** Ejecuta una llamada de red y mapea excepciones a [DataResult]. */
suspend fun <T> runCatchingApi(block: suspend () -> T): DataResult<T> = try {
    DataResult.Ok(block())
} catch (e: HttpException) {
    DataResult.Err(httpMessage(e), code = e.code())
} catch (e: CancellationException) {
    // Cancellation is rethrown so that coroutine cancellation still propagates instead of becoming
    // an Err.
    throw e
} catch (e: Exception) {
    DataResult.Err(e.message ?: "Error de red. Verifica tu conexión.")
}

private fun httpMessage(e: HttpException): String {
    val body = runCatching { e.response()?.errorBody()?.string() }.getOrNull()
    body?.let {
        // A read or parse failure, or a missing or non-primitive "error" field, falls through to
        // the generic message with the status code.
        runCatching { json.parseToJsonElement(it).jsonObject["error"]?.jsonPrimitive?.content }
            .getOrNull()?.let { msg -> return msg }
    }
    return "Error del servidor (${e.code()})"
}
