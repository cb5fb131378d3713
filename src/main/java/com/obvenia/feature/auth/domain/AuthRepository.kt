package com.obvenia.feature.auth.domain

import com.obvenia.core.common.DataResult

interface AuthRepository {
    /** Ingresa con teléfono y contraseña; con Ok la sesión ya quedó guardada. */
    suspend fun login(phone: String, password: String): DataResult<Unit>
}
