/*
 * Login repository that calls DriverApi and stores the resulting session in SessionStore, exposed
 * to the rest of the app through a Dagger @Binds module that maps AuthRepository to this
 * implementation.
 */
package com.obvenia.feature.auth.data

import com.obvenia.core.common.DataResult
import com.obvenia.core.database.SessionStore
import com.obvenia.core.network.api.DriverApi
import com.obvenia.core.network.dto.LoginRequestDto
import com.obvenia.feature.auth.domain.AuthRepository
import com.obvenia.feature.offers.data.runCatchingApi
import dagger.Binds
import dagger.Module
import javax.inject.Inject

class AuthRepositoryImpl @Inject constructor(
    private val api: DriverApi,
    private val sessionStore: SessionStore,
) : AuthRepository {
    override suspend fun login(phone: String, password: String): DataResult<Unit> = runCatchingApi {
        val session = api.login(LoginRequestDto(phone, password))
        // The session is saved only after api.login returns, so a failed call leaves SessionStore
        // untouched; the stored phone is the one in the server's reply, not the typed one.
        sessionStore.save(session.token, session.phone)
    }
}

@Module
abstract class AuthDataModule {
    @Binds
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository
}
