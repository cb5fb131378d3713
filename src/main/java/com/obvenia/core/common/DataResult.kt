package com.obvenia.core.common

/** Resultado de una llamada: el valor, o el mensaje de error con el código HTTP si lo hubo. */
sealed interface DataResult<out T> {
    data class Ok<T>(val value: T) : DataResult<T>
    data class Err(val message: String, val code: Int? = null) : DataResult<Nothing>
}
